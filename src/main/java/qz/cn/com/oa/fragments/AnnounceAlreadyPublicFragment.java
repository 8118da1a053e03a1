/*
 * Lists published announcements in the pull-to-refresh, load-more list from
 * RefreshUpDownListFragment. Each page is fetched with a GetNoticeListParam and its rows are drawn
 * by PublicedAnnounceAdapter, while initViews adds swipe handling to those rows.
 */
package qz.cn.com.oa.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import qz.cn.com.oa.adapter.PublicedAnnounceAdapter;
import qz.cn.com.oa.component.swipeutil.SwipeOpenItemTouchHelper;
import qz.cn.com.oa.model.AnnounceItem;
import qz.cn.com.oa.model.params.BasePageParam;
import qz.cn.com.oa.model.params.GetNoticeListParam;

/**
 * Description：已发布公告
 */
public class AnnounceAlreadyPublicFragment extends RefreshUpDownListFragment<AnnounceItem> {
	/**
	 * Created in initViews and held for the fragment's lifetime, so the swipe handling lasts as
	 * long as the list does.
	 */
	private SwipeOpenItemTouchHelper swipeHelper = null;

	public AnnounceAlreadyPublicFragment() {
	}
	@Override
	protected void initViews() {
		// 16 对应 ItemTouchHelper.START
		swipeHelper = new SwipeOpenItemTouchHelper(new SwipeOpenItemTouchHelper.SwipeConfig(16));
		// Binds swipe handling to the RecyclerView owned by the base class, so that list must
		// already exist when initViews runs.
		swipeHelper.attachToRecyclerView(getRecyclerView());
		swipeHelper.setCloseOnAction(true);
	}

	@Override
	protected BasePageParam createParam() {
		return new GetNoticeListParam();
	}
	@Override
	protected RecyclerView.Adapter createAdapter(Context activity, ArrayList<AnnounceItem> items) {
		return new PublicedAnnounceAdapter(activity,items);
	}
}
