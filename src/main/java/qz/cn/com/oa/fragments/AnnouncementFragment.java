/*
 * Shows the user's announcements as a paged list, limited by an "unread" argument, and adds a
 * search icon to the host's header that opens the search screen. A tapped row comes back through
 * onRangeChanged, which opens the detail screen with request code 11. When that screen returns,
 * onActivityResult marks the same row read and redraws it. selectedPosition is the state those two
 * callbacks share.
 */
package qz.cn.com.oa.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvevik.util.ActivityLauncher;

import java.util.ArrayList;

import qz.cn.com.oa.AnnounceDetailActivity;
import qz.cn.com.oa.AnnounceSearchResultActivity;
import qz.cn.com.oa.BaseFragmentActivity;
import qz.cn.com.oa.R;
import qz.cn.com.oa.adapter.AnnouncementAdapter;
import qz.cn.com.oa.component.HeadView;
import listener.RangeCallback;
import qz.cn.com.oa.model.AnnounceItem;
import qz.cn.com.oa.model.params.BasePageParam;
import qz.cn.com.oa.model.params.GetMyNoticeParam;

/**
 * Description：公告列表
 */
public class AnnouncementFragment extends RefreshUpDownListFragment<AnnounceItem> implements RangeCallback {
    /**
     * Read from the "unread" argument in initViews; createParam turns it into 1 when true and 0
     * when false for the request.
     */
    private boolean unreadOnly = false;
    /**
     * Index of the last opened row, -1 until a row is tapped; onActivityResult uses it to find the
     * row to mark read.
     */
    private int selectedPosition = -1;

    public AnnouncementFragment() {
    }

    @Override
    protected void initViews() {
        // With no arguments unreadOnly stays false, so the request uses 0.
        Bundle b = getArguments();
        if(b!=null){
            unreadOnly = b.getBoolean("unread");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Only a BaseFragmentActivity host exposes a HeadView; in any other host the search icon
        // is not added.
        if(baseActivity instanceof BaseFragmentActivity){
            HeadView hvHead = ((BaseFragmentActivity) baseActivity).getHeadView();
            hvHead.setRightIcon(R.drawable.icon_search);
            hvHead.setRightIconVisible(View.VISIBLE);
            hvHead.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.startActivity(baseActivity, AnnounceSearchResultActivity.class);
                }
            });
        }
    }
    @Override
    protected BasePageParam createParam() {
        return new GetMyNoticeParam(unreadOnly ? 1 : 0);
    }
    @Override
    protected RecyclerView.Adapter createAdapter(Context context, ArrayList<AnnounceItem> items) {
        AnnouncementAdapter adapter = new AnnouncementAdapter(context, items);
        adapter.setListener(this);
        return adapter;
    }
    @Override
    public void onRangeChanged(int from, int to) {
        selectedPosition = to;
        AnnounceItem item = getItem(to);

        Intent intent = new Intent(getActivity(),AnnounceDetailActivity.class);
        intent.putExtra("itm",item);
        startActivityForResult(intent,11);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, not resultCode, so returning from the detail screen in
        // any way marks the item read.
        if (requestCode == 11) {
            AnnounceItem item = getItem(selectedPosition);
            // The row is redrawn only when its read flag actually changes.
            if (!item.getIsRead()) {
                item.setIsRead(true);
                getAdapter().notifyItemChanged(selectedPosition);
            }
        }
    }
}
