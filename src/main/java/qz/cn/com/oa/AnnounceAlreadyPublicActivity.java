/*
 * Lists the announcements the user has published, in pages of 15, with pull down to reload and
 * pull up to append. Row events arrive through onRangeChanged: event 0 opens the detail screen and
 * event -1 deletes the announcement on the server. The publish layout opens the create screen, and
 * an OK result reloads from the start. The adapter and every request callback share the announces
 * list, so each change to it is followed by an adapter notification.
 */
package qz.cn.com.oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import qz.cn.com.oa.adapter.PublicedAnnounceAdapter;
import listener.RangeCallback;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import qz.cn.com.oa.component.swipeutil.SwipeOpenItemTouchHelper;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.AnnounceItem;
import qz.cn.com.oa.model.params.DeleteNoticeParam;
import qz.cn.com.oa.model.params.GetNoticeListParam;

public class AnnounceAlreadyPublicActivity extends BaseActivity implements View.OnClickListener, RangeCallback {

    @Bind(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView refreshRecyclerView;
    @Bind(R.id.cLayoutPublic)
    ConstraintLayout cLayoutPublic;//发布布局

    /**
     * The pull-to-refresh view shows this when the list is empty; updateEmptyState also receives
     * whether the last load got a reply.
     */
    private MyEmptyView emptyView = null;//空视图

    //已发布的公告
    private ArrayList<AnnounceItem> announces = new ArrayList<>();
    /**
     * The adapter holds the same announces list instance, so that list is only cleared and
     * refilled, never replaced.
     */
    private PublicedAnnounceAdapter adapter = null;
    private SwipeOpenItemTouchHelper swipeHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_public_announces);
        ButterKnife.bind(this);
        initReceiver();
    }

    private void initReceiver() {
        cLayoutPublic.setOnClickListener(this);
        emptyView = new MyEmptyView(this);
        refreshRecyclerView.setEmptyView(emptyView);
        RecyclerView recyclerView = refreshRecyclerView.getRefreshableView();
        adapter = new PublicedAnnounceAdapter(this, announces);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The divider inset comes from a dimension resource, truncated to whole pixels by the int
        // cast.
        int dividerSize = (int) getResources().getDimension(R.dimen.divider_margin_left);
        DrawableDividerDecoration decoration = new DrawableDividerDecoration(this, R.drawable.shape_divider, dividerSize);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows can be swiped open, and setCloseOnAction closes an opened row once an action on it
        // fires.
        SwipeOpenItemTouchHelper.SwipeConfig config = new SwipeOpenItemTouchHelper.SwipeConfig(16);
        swipeHelper = new SwipeOpenItemTouchHelper(config);
        swipeHelper.attachToRecyclerView(recyclerView);
        swipeHelper.setCloseOnAction(true);
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> rvPullToRefreshBase) {
                loadAnnounces(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> rvPullToRefreshBase) {
                loadAnnounces(false);
            }
        });
        // The first load starts at offset 0, just like a pull down.
        loadAnnounces(true);
    }

    private void loadAnnounces(final boolean refresh) {
        // The offset is 0 on refresh and the current count when loading more. For example, with 30
        // items loaded, a pull up asks for 15 items starting at 30.
        GetNoticeListParam params = new GetNoticeListParam(refresh ? 0 : announces.size(), 15);
        AppUtils2.sendRequest(activity, params, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model != null && model.getFlag() > 0) {
                    // The list is cleared only after a successful reply, so a failed refresh keeps
                    // the old rows.
                    if (refresh) {
                        announces.clear();
                    }
                    ArrayList<AnnounceItem> datas = (ArrayList<AnnounceItem>) model.getRows();
                    announces.addAll(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    // Shows the server message if a model came back, otherwise a fixed failure
                    // text.
                    AppUtils.showToast(AnnounceAlreadyPublicActivity.this, model != null ? model.getMsg() : "获取失败");
                }
                // Runs on both success and failure, passing whether a model arrived.
                AppUtils.updateEmptyState(refreshRecyclerView, emptyView, announces, model != null);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                AppUtils.updateEmptyState(refreshRecyclerView, emptyView, announces, false);
            }
        });
    }

    //点击跳转到详情界面或者删除
    @Override
    public void onRangeChanged(int event, final int position) {
        // Any swiped-open row is closed first, so it is not still open when the user returns.
        swipeHelper.closeOpenItems();
        if (event == 0) {
            AnnounceItem item = announces.get(position);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAlreadyPublic", true);
            bundle.putSerializable("itm", item);
            ActivityLauncher.startActivity(this, AnnounceDetailActivity.class, bundle);
        } else if (event == -1) {
            deleteAnnounce(position);
        }
    }

    private void deleteAnnounce(final int position) {
        // The item itself is captured, not just the position, because the list may shift before
        // the reply arrives.
        final AnnounceItem announce = announces.get(position);
        DeleteNoticeParam params = new DeleteNoticeParam(announce.getID());
        AppUtils2.sendRequest(activity, params, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                // The index is looked up again when the reply arrives; if a refresh already
                // dropped the item, indexOf gives -1 and nothing is removed. For example, deleting
                // the third row after the first was removed finds it at index 1.
                int index = announces.indexOf(announce);
                if (model != null && model.getFlag() > 0 && index >= 0) {
                    announces.remove(index);
                    adapter.notifyItemRemoved(index);
                    // Rebinds the rows after the removed one so their stored positions match the
                    // shorter list.
                    adapter.notifyItemRangeChanged(index, announces.size());
                }
                // The toast shows whatever the flag was, using the server's message when there is
                // a model.
                AppUtils.showToast(AnnounceAlreadyPublicActivity.this, model != null ? model.getMsg() : "公告删除失败");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                AppUtils.showToast(AnnounceAlreadyPublicActivity.this, "公告删除失败");
            }
        });
    }

    //发布公告
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cLayoutPublic) {
            // Request code 11 is matched in onActivityResult; no extras are passed.
            ActivityLauncher.startActivityForResult(this, CreateAnnounceActivity.class, null, 11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 11 triggers a reload; a cancelled create leaves the list
        // as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            loadAnnounces(true);
        }
    }
}
