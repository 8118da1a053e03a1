/*
 * Approval home screen with three shortcuts and a grid of workflow types. initReceiver wires the
 * shortcuts to onClick and fills the grid from a fixed list of WorkFlowSchemeItem. The adapter
 * reports a tapped item through onObjectSelected, which opens SelectWorkFlowTypeActivity with that
 * type's id and name.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.views.recyclerview.WrapContentGridManager;

import java.util.ArrayList;

import qz.cn.com.oa.adapter.WorkFlowSchemeAdapter;
import listener.ObjectCallback;
import qz.cn.com.oa.component.ImageWithTextView;
import qz.cn.com.oa.component.GridDividerDecoration;
import qz.cn.com.oa.model.WorkFlowSchemeItem;

public class ApprovalActivity extends BaseActivity implements View.OnClickListener, ObjectCallback
{

    @Bind(R.id.recycler_view2)
    RecyclerView recycler_view2;
    @Bind(R.id.tv_title2)
    TextView tv_title2;

    @Bind(R.id.itSponsor)
    ImageWithTextView itSponsor;
    @Bind(R.id.itApproval)
    ImageWithTextView itApproval;
    @Bind(R.id.itRemind)
    ImageWithTextView itRemind;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);
        ButterKnife.bind(this);
        initReceiver();
    }

    private void initReceiver()
    {
        itSponsor.setOnClickListener(this);
        itApproval.setOnClickListener(this);
        itRemind.setOnClickListener(this);
        // The title ends up visible because it is shown again a few lines below.
        tv_title2.setVisibility(View.GONE);
        recycler_view2.addItemDecoration(new GridDividerDecoration(this));
        tv_title2.setVisibility(View.VISIBLE);
        ArrayList<WorkFlowSchemeItem> list = new ArrayList<>();
        // The grid shows items in list order, not id order, so id 7 sits before ids 4 and 5. The
        // ids are what onObjectSelected passes on as "Type".
        list.add(new WorkFlowSchemeItem(1, "请假", ""));
        list.add(new WorkFlowSchemeItem(2, "报销", ""));
        list.add(new WorkFlowSchemeItem(3, "出差", ""));
        list.add(new WorkFlowSchemeItem(7, "离职", ""));
        list.add(new WorkFlowSchemeItem(4, "物品申领", ""));
        list.add(new WorkFlowSchemeItem(5, "调休", ""));
        WorkFlowSchemeAdapter adapter = new WorkFlowSchemeAdapter(this, list);
        adapter.setOnSchemeClickListener(this);
        recycler_view2.setAdapter(adapter);
        // Three columns lay out the six fixed items as two rows of three.
        recycler_view2.setLayoutManager(new WrapContentGridManager(this, 3));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.itSponsor:
                ActivityLauncher.startActivity(this, ApprovalByMeActivity.class);
                break;
            case R.id.itApproval:
                ActivityLauncher.startActivity(this, MyApprovalActivity.class);
                break;
            // Opens the same list screen as the sponsor shortcut, but with isRemind set to true.
            case R.id.itRemind:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isRemind", true);
                ActivityLauncher.startActivity(this, ApprovalByMeActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onObjectSelected(Object object)
    {
        // The adapter is expected to pass a WorkFlowSchemeItem. Any other object would fail this
        // cast.
        WorkFlowSchemeItem model = (WorkFlowSchemeItem) object;
        int id = model.getID();
        String name = model.getName();
        Bundle bundle = new Bundle();
        bundle.putInt("Type", id);
        bundle.putString("TypeName", name);
        ActivityLauncher.startActivity(this, SelectWorkFlowTypeActivity.class, bundle);
    }
}
