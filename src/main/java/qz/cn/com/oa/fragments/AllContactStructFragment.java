/*
 * Shows the organization as a department tree with its employees in a pull-to-refresh list.
 * setupRecyclerView reads the "clickType" argument, loads the cached tree through AppUtils2,
 * builds the adapter and fills it. Pulling down requests the employee structure, fills pinyin for
 * the users in the response, and rebuilds the adapter from the department tree. Taps on user rows
 * open a profile, return the user to the calling activity, or pass them to a parent
 * ContactAllFragment, depending on clickType; taps on other rows do nothing.
 */
package qz.cn.com.oa.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;
import com.pelvevik.util.listener.IndexChangeListener;

import qz.cn.com.oa.R;
import qz.cn.com.oa.adapter.ContactStructAdapter;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import qz.cn.com.oa.model.DepartmentAndUsers;
import qz.cn.com.oa.model.GetAllEmploysResData;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.params.GetEmployeesStructParam;
import qz.cn.com.oa.util.AppUtils2;

public class AllContactStructFragment extends BaseFragment implements IndexChangeListener {

    @Bind(R.id.llayout_content)
    LinearLayout llayout_content;

    @Bind(R.id.refreshRv)
    PullToRefreshRecyclerView refreshRv;

    /**
     * 1 直接查看, 2 返回数据, -1 交给父 Fragment 处理
     */
    private int clickType;

    /**
     * Created in setupRecyclerView; null until onCreateView, so getAdapter returns null before
     * then.
     */
    private ContactStructAdapter adapter = null;

    /**
     * The tree whose items feed the adapter; it is reloaded on each successful refresh.
     */
    private DepartmentAndUsers departmentData = null;

    public AllContactStructFragment() {
        super();
        // Default click mode; readArguments may override it.
        clickType = 1;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // The layout is inflated against the container, so binding and setup can follow directly.
        final View view = ViewUtils.inflateView(container, R.layout.layout_contact_struct_refresh);
        ButterKnife.bind(this, view);
        setupRecyclerView();

        // Hook that runs after the list is fully set up; empty here, so subclasses can add
        // behavior.
        onViewInit();
        return view;
    }

    protected void onViewInit() {

    }

    /**
     * The order matters: clickType is read first, and bindData needs both adapter and
     * departmentData set before the adapter is attached.
     */
    private void setupRecyclerView() {
        readArguments();
        final RecyclerView mRv = refreshRv.getRefreshableView();
        // Configures a linear list and turns off change animations, so full redraws after a
        // refresh do not flash.
        ViewUtils.setupLinearList(mRv, 1);
        ViewUtils.disableChangeAnimations(mRv);
        departmentData = loadDepartmentData();
        adapter = createAdapter();
        adapter.setClickListener(this);
        bindData();
        mRv.setAdapter(adapter);
        setRefreshListener();
    }

    private void setRefreshListener() {
        refreshRv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {

            @Override
            public void onRefresh(final PullToRefreshBase<RecyclerView> refreshView) {
                loadEmployees();
            }
        });
    }

    private void loadEmployees() {
        GetEmployeesStructParam param = new GetEmployeesStructParam();
        AppUtils2.sendRequest(baseActivity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                // Pinyin is filled on the users from the response; the tree shown is then read
                // again from getDepartmentTree, not built from the response here.
                AppUtils2.fillUserPinyin(AppUtils2.flattenUsers((GetAllEmploysResData) model.getRows()));
                // The adapter is cleared before the groups are added, so a refresh replaces rows
                // instead of appending them.
                adapter.clear();
                departmentData = loadDepartmentData();
                adapter.addGroups(departmentData.getItems());
                adapter.notifyDataSetChanged();
                refreshRv.onRefreshComplete();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On error the spinner is stopped and the current rows stay.
                refreshRv.onRefreshComplete();
            }
        });
    }

    private void readArguments() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            clickType = bundle.getInt("clickType",
                    1);
        }
    }

    /**
     * Protected, like createAdapter and loadDepartmentData, so subclasses can change which data is
     * shown and how.
     */
    protected void bindData() {
        adapter.addGroups(departmentData.getItems());
    }

    public ContactStructAdapter createAdapter() {
        return new ContactStructAdapter(baseActivity);
    }

    protected DepartmentAndUsers loadDepartmentData() {
        return AppUtils2.getDepartmentTree(baseActivity);
    }

    @Override
    public void onIndexChanged(final int position) {
        // A null item or a non-user row, such as a department header, is ignored in every mode.
        final Object object = adapter.getItemData(position);
        if (object != null) {

            if (clickType == 1) {
                if (object instanceof UserModel) {
                    UserModel model = (UserModel) object;
                    String code = model.getCode();
                    // Users with quality 2 open with their external code and all others with their
                    // code, e.g. quality 2 → getExternalCode().
                    AppUtils2.startBelongEnterpriseFromFragment(this, model.getQuality() == 2 ? model.getExternalCode() : code, model.getUID());
                }
            } else if (clickType == 2) {
                if (object instanceof UserModel) {
                    final Intent intent = new Intent();
                    // The picked user is returned under the "user" extra with RESULT_OK, and the
                    // host activity is finished.
                    intent.putExtra("user", (UserModel) object);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            } else if (clickType == -1) {
                if (object instanceof UserModel) {
                    final Fragment parent = getParentFragment();
                    if (parent instanceof ContactAllFragment) {
                        ((ContactAllFragment) parent)
                                .onUserPicked((UserModel) object);
                    }
                }
            }

        }
    }

    /**
     * Exposes the adapter; it is null before onCreateView has run.
     */
    public ContactStructAdapter getAdapter() {
        return adapter;
    }
}
