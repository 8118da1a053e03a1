/*
 * Searches announcements by keyword and lists the results. The search box hands the entered text
 * to onValueSet, which clears the list and calls searchNotices. searchNotices sends the request
 * and fills the shared announceItems list and the adapter on success. The empty view switches
 * between loading, no-result and failure states. A tap on a result reaches onRangeChanged, which
 * opens that announcement's detail screen.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import qz.cn.com.oa.adapter.AnnouncementAdapter;
import listener.RangeCallback;
import listener.ValueCallback;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.SearchView;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.AnnounceItem;
import qz.cn.com.oa.model.params.GetMyNoticeParam;

public class AnnounceSearchResultActivity extends BaseActivity implements RangeCallback, ValueCallback {

    @Bind(R.id.searchView)
    SearchView searchView;
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    @Bind(R.id.empty_view)
    MyEmptyView empty_view;

    private ArrayList<AnnounceItem> announceItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce_search_result);
        ButterKnife.bind(this);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        float dividerMarginLeft = getResources().getDimension(R.dimen.divider_margin_left);
        // The empty view gets its icon and hint text but starts hidden, so nothing covers the list
        // until a search begins.
        AppUtils2.showEmptyIcon(empty_view);
        recycler_view.addItemDecoration(new DrawableDividerDecoration(this, R.drawable.shape_divider, (int) dividerMarginLeft));
        empty_view.setAlert("输入关键字搜索");
        empty_view.hide();
        searchView.setSureListener(this);
    }

    public void searchNotices(String key) {
        // Shows the loading state until one of the callbacks below replaces it with an alert or
        // hides it.
        empty_view.showLoading();
        GetMyNoticeParam getMyNoticeParam = new GetMyNoticeParam(0, 10, key);
        AppUtils2.sendRequest(activity, getMyNoticeParam, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                // A null model or a flag of 0 or below counts as a failure and leaves the previous
                // list in place.
                if (model != null && model.getFlag() > 0) {
                    // Replacing the field matters because onRangeChanged indexes this list when
                    // the user taps a result.
                    announceItems = (ArrayList<AnnounceItem>) model.getRows();
                    if (announceItems.size() == 0) {
                        empty_view.setAlert(getString(R.string.no_search_data_alert));
                    } else {
                        empty_view.hide();
                    }
                    AnnouncementAdapter adapter = new AnnouncementAdapter(AnnounceSearchResultActivity.this, announceItems);
                    recycler_view.setAdapter(adapter);
                    // The activity listens for taps through RangeCallback.
                    adapter.setListener(AnnounceSearchResultActivity.this);
                } else {
                    empty_view.setAlert("搜索失败");
                }
            }

            @Override
            public void onError(int code, String messgae) {
                empty_view.setAlert("搜索失败");
            }
        });
    }

    @Override
    public void onRangeChanged(int proStart, int proEnd) {
        // The tapped item is read from announceItems using the second argument as its index, and
        // sent to the detail screen under the key "itm".
        AnnounceItem item = announceItems.get(proEnd);
        Bundle bundle = new Bundle();
        bundle.putSerializable("itm", item);
        ActivityLauncher.startActivity(this, AnnounceDetailActivity.class, bundle);
    }

    @Override
    public void onValueSet(Object value) {
        String s = (String) value;
        // Empties the list before the new search so that old results are not shown or tapped while
        // the request is in flight.
        announceItems = new ArrayList<>();
        AnnouncementAdapter adapter = new AnnouncementAdapter(this, announceItems);
        recycler_view.setAdapter(adapter);
        searchNotices(s);
    }
}
