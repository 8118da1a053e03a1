/*
 * Searches departments and cached users by name and opens the matching detail screen. onCreate
 * loads the department list once. Each keyword from the search view reaches onValueSet, which
 * rebuilds searchResults with matching departments first and matching users after, then shows them
 * in a new adapter. The adapter reports a tapped row's index to onPositionChanged, which reads
 * that same list.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.adapter.UserListAdapter1;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.SearchView;
import listener.PositionCallback;
import listener.ValueCallback;
import qz.cn.com.oa.model.DepartmentModel;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class DepartmentSearchResultActivity extends BaseActivity implements PositionCallback, ValueCallback {

    @Bind(R.id.searchView)
    SearchView searchView;

    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;

    private ArrayList<DepartmentModel> departments = new ArrayList<>();

    /**
     * Null until the first search. Holds a mix of DepartmentModel and UserModel objects, and row
     * positions index into it.
     */
    private ArrayList<Object> searchResults = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_search);
        ButterKnife.bind(this);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        final int padding = AppUtils.dpToPx(this, 25);

        recycler_view.addItemDecoration(new DrawableDividerDecoration(this, R.drawable.shape_divider, padding));

        searchView.setSureListener(this);

        departments = AppUtils2.getDepartmentList(activity);
    }

    @Override
    public void onPositionChanged(int position) {
        // A department opens a sign summary and a user opens a sign history. Either way this
        // screen then finishes, so it leaves the back stack.
        Object item = searchResults.get(position);

        if (item instanceof DepartmentModel) {
            DepartmentModel department = (DepartmentModel) item;
            Intent intent = new Intent(this, SignSummaryActivity.class);
            intent.putExtra("curDempartId", department.getID());
            intent.putExtra("departmentName", department.getName());
            startActivity(intent);
            finish();
        } else if (item instanceof UserModel) {
            UserModel user = (UserModel) item;
            Intent intent = new Intent(this, UserSignHistoryActivity.class);
            intent.putExtra("AccountID", user.getAccountID());
            intent.putExtra("JoinTime", user.getJoinTime());
            intent.putExtra("name", user.getRealName());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onValueSet(Object value) {
        final String keyword = (String) value;

        searchResults = new ArrayList<>();

        // Departments are matched only for a non-empty keyword, but users are matched regardless.
        // Every string contains the empty string, so an empty keyword lists all cached users.
        if (!TextUtils.isEmpty(keyword)) {
            for (DepartmentModel department: departments) {
                if (department.getName().contains(keyword)) {
                    searchResults.add(department);
                }
            }
        }

        List<UserModel> useres = AppUtils2.getCachedUsers(activity, false);
        for (UserModel user : useres) {
            if (user.getRealName().contains(keyword)) {
                searchResults.add(user);
            }
        }

        // A fresh adapter is built for each search, with this activity as its row-click callback.
        UserListAdapter1 adapter = new UserListAdapter1(DepartmentSearchResultActivity.this, searchResults, DepartmentSearchResultActivity.this, false, new ArrayList<Integer>());
        recycler_view.setAdapter(adapter);
    }
}
