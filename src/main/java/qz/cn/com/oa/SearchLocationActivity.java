/*
 * Lets the user pick a place by keyword within a city passed in the launching intent, and returns
 * its coordinates to the caller. A keyword from the search view starts an asynchronous AMap
 * input-tips query limited to that city. onGetInputtips keeps only tips that have a point and
 * shows their names, and a tapped row's position indexes into that same filtered list.
 * onPositionChanged puts latitude, longitude and name into a result intent with RESULT_OK and
 * finishes.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.adapter.ItemAdapter;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.SearchView;
import listener.PositionCallback;
import listener.ValueCallback;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 用于搜索位置信息
 */
public class SearchLocationActivity extends BaseActivity implements Inputtips.InputtipsListener, PositionCallback, ValueCallback {
    @Bind(R.id.searchView)
    SearchView searchView;
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    @Bind(R.id.empty_view)
    MyEmptyView empty_view;

    /**
     * Stays null until the first non-empty tips response and is replaced by each later one.
     */
    List<Tip> tips = null;
    private String city = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_topic);
        ButterKnife.bind(this);
        searchView.setSureListener(this);
        initReceiver();
    }

    private void initReceiver() {
        Intent intent = getIntent();
        // Null when the extra is missing; it is passed into every query.
        city = intent.getStringExtra("city");
        empty_view.setAlert("输入关键字搜索");
        empty_view.hide();
        AppUtils2.showEmptyIcon(empty_view);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        int marginLeft= (int) getResources().getDimension(R.dimen.divider_margin_left);
        recycler_view.addItemDecoration(new DrawableDividerDecoration(this, R.drawable.shape_divider, marginLeft));
    }

    @Override
    public void onValueSet(Object value) {
        String keyword= (String) value;
        //城市搜索位置
        InputtipsQuery inputquery = new InputtipsQuery(keyword, city);
        // Restricts results to the given city rather than allowing matches elsewhere.
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(SearchLocationActivity.this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onPositionChanged(int position) {
        // The position matches tips because the names list was built from tips in the same order.
        Tip tip = tips.get(position);
        Intent intent = new Intent();
        // The extra keys keep these exact spellings, and the caller must read the same keys.
        intent.putExtra("lantitude", tip.getPoint().getLatitude());
        intent.putExtra("longtitude", tip.getPoint().getLongitude());
        intent.putExtra("addressname", tip.getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // A null or empty list leaves the previous tips and adapter in place. Tips without a point
        // are dropped because a selection needs coordinates, so five tips of which two lack a
        // point give a three-row list.
        if (list != null && list.size() > 0) {
            tips = new ArrayList<Tip>();
            for (Tip tip : list) {
                if (tip.getPoint() != null) {
                    tips.add(tip);
                }
            }
            ArrayList<String> names=new ArrayList<>();
            for(Tip tip:tips){
                names.add(tip.getName());
            }
            ItemAdapter adapter=new ItemAdapter(this, names);
            adapter.setOnItemClickListener(this);
            recycler_view.setAdapter(adapter);
        }
    }

}
