/*
 * Lists the schedules handed over in the "data" extra and lets the user remove them. Tapping an
 * entry reaches onObjectSelected through the adapter's click listener, which deletes that entry
 * from schedules. Pressing back returns the remaining list under the same "data" key with
 * RESULT_OK, so the caller gets the result of the removals.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import qz.cn.com.oa.adapter.DateSchedulShowAdapter;
import listener.ObjectCallback;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.model.DayAndSchedule;

//显示选中的日程
public class ShowSelectSchedulsActivity extends BaseActivity implements ObjectCallback {
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    private DateSchedulShowAdapter adapter;
    /**
     * Starts as an empty list, so the adapter and the back result have a list even when no extra
     * is supplied.
     */
    private ArrayList<DayAndSchedule> schedules = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_select_scheduls);
        ButterKnife.bind(this);
        initReceiver();
    }

    private void initReceiver() {
        //设置布局管理器
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.addItemDecoration(new DrawableDividerDecoration(this, R.drawable.shape_divider));
        // An unchecked cast: the "data" extra must be an ArrayList of DayAndSchedule.
        ArrayList<DayAndSchedule> list = (ArrayList<DayAndSchedule>) getIntent().getSerializableExtra("data");
        if (list != null) {
            schedules = list;
        }
        adapter = new DateSchedulShowAdapter(this, schedules);
        adapter.setScheduleClickListener(this);
        recycler_view.setAdapter(adapter);
    }

    /**
     * Back always finishes with RESULT_OK, even when nothing was removed.
     */
    @Override
    public void onBackPressed() {
        //把当前的日程列表传回上一个activity
        Intent intent = new Intent();
        intent.putExtra("data", schedules);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onObjectSelected(Object t) {
        DayAndSchedule schedule = (DayAndSchedule) t;
        // remove uses equals and deletes only the first matching entry; the adapter is then
        // refreshed.
        schedules.remove(schedule);
        adapter.notifyDataSetChanged();
    }
}
