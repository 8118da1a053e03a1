/*
 * Shows contacts in two tabs: a pinyin-sorted list with a letter side bar, and a department tree.
 * showContent builds each one the first time it is displayed. The doType argument picks the
 * behaviour: "create" and "select" enable multi-select, "select_one" returns or forwards one user,
 * "select_one_sure" records one pick in selectedResult, and "select_show_sign_history" opens sign
 * history. Tree clicks reach clickListener and list clicks reach onPositionChanged. Both update
 * selectedUids, which syncChecks and setCheckedUids copy back into each view on tab switches.
 * selectComplete returns the newly chosen ids and account ids to the activity.
 */
package qz.cn.com.oa.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

import qz.cn.com.oa.R;
import qz.cn.com.oa.UserSearchResultActivity;
import qz.cn.com.oa.UserSignHistoryActivity;
import qz.cn.com.oa.adapter.UserListAdapter;
import listener.PositionCallback;
import qz.cn.com.oa.component.DepartmentTreeView;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.SideBar;
import qz.cn.com.oa.component.UserView;
import qz.cn.com.oa.component.animation.MarginAnimation;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.LayoutParamsFactory;
import qz.cn.com.oa.dialog.ForwardMessageDialog;
import qz.cn.com.oa.dialog.ListButtonDialog;
import qz.cn.com.oa.model.DepartmentAndUsers;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.params.RemoveExternalContactParam;

/**
 * The fragment is registered as the tab listener, the list adapter's position callback, the side
 * bar's letter listener and the tv_select_all click listener, so those views drive onTabSelect,
 * onPositionChanged, onTouchingLetterChanged and onClick.
 */
public class ContactFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener, PositionCallback, SideBar.OnTouchingLetterChangedListener {
    /**
     * The bound fields are assigned by ButterKnife.bind in onCreateView and set back to null by
     * the binder's unbind.
     */
    @Bind(R.id.llayout_container)
    LinearLayout llayout_container;
    @Bind(R.id.tab)
    CommonTabLayout tab;
    @Bind(R.id.tv_complete)
    TextView tv_complete;
    @Bind(R.id.tv_all_count)
    TextView tv_all_count;
    @Bind(R.id.tv_select_all)
    TextView tv_select_all;
    @Bind(R.id.empty_view)
    MyEmptyView empty_view;
    @Bind(R.id.hv_head)
    HeadView hv_head;
    private SideBar sideBar = null;
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private LinearLayout departmentLayout = null;
    /**
     * doType is read once from the arguments. getDepartmentData, getUsers and onActivityResult
     * call equals on it directly, so it must be non-null for those paths.
     */
    private String doType = null;
    private MessageContent forwardMessage = null;
    private boolean showIconFlag = false;
    /**
     * selectedIds is filled only in onCreateView from the "selectids" argument. Its entries count
     * as already chosen: they are left out of selectComplete and out of the "select" count.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();  //已选择的用户
    /**
     * selectedUids is the current set of checked users and starts as a copy of selectedIds.
     * clickListener and onActivityResult add an id only when it is absent, while selectAll and
     * onPositionChanged rebuild the whole list from the adapter.
     */
    private ArrayList<String> selectedUids = new ArrayList<>();
    /**
     * letterPositions maps the first character of a pinyin to the index of the first user with it
     * in the sorted list. It is filled once, when the list tab is built, and is shared with the
     * adapter.
     */
    private Hashtable<Character, Integer> letterPositions = new Hashtable<>(); //所有用户的索引
    private ArrayList<UserModel> allUsers = null;
    private DepartmentAndUsers rootDepartment = null;
    private boolean selectMode = false;
    /**
     * selectedResult holds the last single pick in single-select modes: a department model from a
     * header tap or a UserModel. getSelectedResult reads it.
     */
    private Object selectedResult = null;
    //展开折叠的动画
    private MarginAnimation expandAnimation;
    private boolean allSelected = false;
    //长按需要删除的监听器
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            if (v instanceof UserView) {
                final UserView userView = (UserView) v;
                if (userView.getUm().getQuality() == 2 && AppUtils2.hasPower("CZ_00021")) {
                    final ListButtonDialog dialog = new ListButtonDialog(baseActivity, new String[]{AndroidUtil.getString2(baseActivity, R.string.delete)});
                    dialog.setListener(new PositionCallback() {
                        @Override
                        public void onPositionChanged(int position) {
                            // The dialog has a single entry, so position 0 is the delete choice;
                            // any position still dismisses the dialog.
                            if (position == 0) {
                                deleteExternalContact(userView);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
            return true;
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A department header was tapped. The animation is set up from the container's current
            // height toward the opposite of the current expanded state, and only then is the flag
            // flipped, so the direction matches the new state.
            if (v.getId() == R.id.rlayout_top) {
                DepartmentTreeView departmentTreeView = (DepartmentTreeView) v.getParent();
                LinearLayout llayout_container = departmentTreeView.getLlayout_container();
                expandAnimation.setup(llayout_container, llayout_container.getHeight(), !departmentTreeView.isExpanded());
                departmentTreeView.getLlayout_container().startAnimation(expandAnimation);
                departmentTreeView.setExpanded(!departmentTreeView.isExpanded());
                if ("select_one_sure".equals(doType)
                        || "select_show_sign_history".equals(doType)) {
                    // Clearing every department highlight before marking this one leaves exactly
                    // one department highlighted.
                    deselectAll(departmentLayout);
                    selectedResult = departmentTreeView.getDepartmentModel();
                    departmentTreeView.setSelect(true);
                }
            } else if (v instanceof UserView) {
                UserView uv = (UserView) v;
                UserModel um = uv.getUm();
                // In "select_one_sure" a user tap clears the department highlights and records the
                // user. No check mark is set here.
                if ("select_one_sure".equals(doType)) {
                    deselectAll(departmentLayout);
                    selectedResult = um;
                } else if (selectMode) {
                    // Multi-select flips the row's check, then mirrors the new state into
                    // selectedUids and refreshes the count label.
                    uv.setCheck(!uv.isChecked());
                    String userId = uv.getUm().getUID();
                    if (uv.isChecked()) {
                        if (!selectedUids.contains(userId)) {
                            selectedUids.add(userId);
                        }
                    }
                    else {
                        if (selectedUids.contains(userId)) {
                            // The loop removes only the first match from the end. Because adds are
                            // guarded by contains, the id occurs at most once.
                            for (int i = selectedUids.size() - 1; i >= 0; i--) {
                                String id = selectedUids.get(i);
                                if (id.equals(userId)) {
                                    selectedUids.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                    updateSelectCount();
                } else if (doType != null && doType.equals("select_one")) {
                    // Without a message to forward, the user goes back to the calling activity.
                    // With one, a private-conversation forward dialog opens and the fragment
                    // stays.
                    if (forwardMessage == null) {
                        Intent intent = new Intent();
                        intent.putExtra("user", um);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        new ForwardMessageDialog(getActivity(), Conversation.ConversationType.PRIVATE, um.getUID(), um.getRealName(), forwardMessage).show();
                    }
                } else if (doType != null && doType.equals("select_show_sign_history")) {
                    Intent intent = new Intent(getActivity(), UserSignHistoryActivity.class);
                    intent.putExtra("AccountID", um.getAccountID());
                    intent.putExtra("JoinTime", um.getJoinTime());
                    intent.putExtra("name", um.getRealName());
                    startActivity(intent);
                } else {
                    // The enterprise id is the user's code, or the external code when quality is
                    // 2.
                    String enterpriseId = um.getCode();
                    if (um.getQuality() == 2) {
                        enterpriseId = um.getExternalCode();
                    }
                    AppUtils2.startBelongEnterpriseFromFragment(ContactFragment.this, enterpriseId, um.getUID());
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getArguments() is dereferenced directly, so the fragment must be created with arguments.
        View view = AppUtils.inflateChild(container, R.layout.activity_alluser1);
        ButterKnife.bind(this, view);
        forwardMessage = getArguments().getParcelable("forwardMsg");
        doType = getArguments().getString("doType");
        showIconFlag = getArguments().getBoolean("isShowIconFlag");
        boolean show_head = getArguments().getBoolean("isShowHead", false);
        if (show_head)
            hv_head.setVisibility(View.VISIBLE);
        else
            hv_head.setVisibility(View.GONE);
        // Only "create" and "select" enable multi-select; the other modes hide the complete button
        // and the count row.
        selectMode = doType != null && (doType.equals("create") || doType.equals("select"));
        if (selectMode) {
            // Preselected ids seed both lists, so those users start checked and the "select" count
            // starts at 0.
            ArrayList<String> pre = (ArrayList<String>) getArguments().getSerializable("selectids");
            if (pre != null) {
                selectedIds.addAll(pre);
                selectedUids.addAll(selectedIds);
            }
            if (doType.equals("select") || doType.equals("create")) {
                tv_complete.setVisibility(View.VISIBLE);
            } else {
                tv_complete.setVisibility(View.GONE);
            }
            updateSelectCount();
            ((View) tv_all_count.getParent()).setVisibility(View.VISIBLE);
        } else {
            tv_complete.setVisibility(View.GONE);
            ((View) tv_all_count.getParent()).setVisibility(View.GONE);
        }
        // initViews must run after ButterKnife.bind and after doType is read, because it loads
        // data by mode and builds the first tab.
        initViews(savedInstanceState);
        return view;
    }

    //删除外部人员
    private void deleteExternalContact(final UserView userView) {
        // On success a positive flag removes the row from its parent in the tree, and the server
        // message is shown either way. A request error shows a generic delete-failure toast
        // instead.
        RemoveExternalContactParam param =
                new RemoveExternalContactParam(userView.getUm().getUID());
        AppUtils2.sendRequest(baseActivity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model.getFlag() > 0) {
                    ((ViewGroup) userView.getParent()).removeView(userView);
                }
                AndroidUtil.showToast(baseActivity, model.getMsg());
            }

            @Override
            public void onError(int flag, String msg) {
                AndroidUtil.showToastRes(baseActivity, R.string.delete_fail);
            }
        });
    }

    private void initAnimation() {
        // One header expand or collapse lasts 500 ms.
        expandAnimation = new MarginAnimation();
        expandAnimation.setDuration(500);
    }

    //添加部门
    public void addDepartments(LinearLayout layout, DepartmentAndUsers department) {
        // Builds the tree depth-first. Each child department gets a header view, then its users
        // are added into that header's container, then its own children are added there
        // recursively, so users appear above subdepartments.
        ArrayList<DepartmentAndUsers> childDepartment = department.getItems();
        if (childDepartment != null && childDepartment.size() > 0) {
            for (DepartmentAndUsers dp : childDepartment) {
                DepartmentTreeView dv = new DepartmentTreeView(getActivity());
                // The header count comes from countUsers, so it includes the users of all
                // descendant departments, not only direct members.
                dv.bindData(dp, countUsers(dp), dp.getLevel());
                LinearLayout.LayoutParams params = LayoutParamsFactory.matchWidthParams();
                params.topMargin = 0;
                // Only top-level departments, the ones added directly to departmentLayout, get the
                // small top margin; nested ones get 0.
                if (layout == departmentLayout) {
                    params.topMargin = ViewUtils.getDimensionPixels(baseActivity, R.dimen.margin_small);
                }
                // Type 1 and type 2 departments get their own icon background; any other type
                // keeps the view's default.
                if (dp.getType() == 1) {
                    dv.setIconBgColor(R.color.light_red);
                } else if (dp.getType() == 2) {
                    dv.setIconBgColor(R.color.light_orange1);
                }
                layout.addView(dv, params);
                dv.getRlayout_top().setBackgroundResource(R.drawable.bg_white_click);
                dv.getRlayout_top().setOnClickListener(clickListener);
                LinearLayout linearLayout = (LinearLayout) dv.findViewById(R.id.llayout_container);
                ArrayList<UserModel> users = dp.getUser();
                if (AndroidUtil.isNotEmpty(users)) {
                    for (UserModel um : users) {
                        String uid = um.getUID();
                        boolean checked = false;
                        if (selectedIds != null) {
                            checked = selectedIds.contains(uid);
                        }
                        // Users are indented one level deeper than their department. A user is
                        // pre-checked when the caller preselected them.
                        UserView userView = addUserView(linearLayout, um, dp.getLevel() + 1, this.selectMode, checked);
                        // A user checked in the list tab before the tree was first built is in
                        // selectedUids but not selectedIds, so the check is set here.
                        if (selectMode && !checked && this.selectedUids.contains(uid)) {
                            userView.setCheck(true);
                        }
                    }
                }
                addDepartments(linearLayout, dp);
            }
        }
    }

    /**
     * Clears the highlight on every department at any depth. User rows are left as they are, and
     * other ViewGroups are searched so wrapper layouts are crossed.
     */
    private void deselectAll(ViewGroup vg) {
        int children = vg.getChildCount();
        for (int i = 0; i < children; i++) {
            View child = vg.getChildAt(i);
            if (child instanceof DepartmentTreeView) {
                DepartmentTreeView dpt = (DepartmentTreeView) child;
                dpt.setSelect(false);
                deselectAll(dpt.getLlayout_container());
            } else if (child instanceof UserView) {
                UserView uv = (UserView) child;
            } else if (child instanceof ViewGroup) {
                deselectAll((ViewGroup) child);
            }
        }
    }

    private void showContent(int position) {
        // Removing every view detaches the cached list or tree wrapper, so whichever one is chosen
        // can be re-added below.
        llayout_container.removeAllViews();
        if (position == 0) {
            UserListAdapter adapter = null;
            if (recyclerView == null) {
                LinearLayout layout = new LinearLayout(getActivity());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                recyclerView = new RecyclerView(getActivity());
                recyclerView.addOnScrollListener(new ScrollToPositionListener());
                float dimen = getResources().getDimension(R.dimen.divider_margin_left);
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new DrawableDividerDecoration(getActivity(), R.drawable.shape_divider, (int) dimen));
                ArrayList<UserModel> users = new ArrayList<>();
                // A copy is sorted so that allUsers keeps its order for selectComplete and
                // getAllUsers.
                users.addAll(allUsers);
                int size = users.size();
                // getPingYin must be non-null for compareTo and non-empty for the charAt(0)
                // lookups below.
                Collections.sort(users, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        UserModel m1 = (UserModel) lhs;
                        UserModel m2 = (UserModel) rhs;
                        return m1.getPingYin().compareTo(m2.getPingYin());
                    }
                });
                ArrayList<Character> letters = new ArrayList<>();
                // Only the first index per character is stored. Example: sorted pinyins "an",
                // "bo", "bu" give letterPositions {a:0, b:1} and letters [a, b], so the side bar
                // shows a and b.
                for (int i = 0; i < size; i++) {
                    String pingying = users.get(i).getPingYin();
                    if (letterPositions.get(Character.valueOf(pingying.charAt(0))) == null) {
                        letterPositions.put(Character.valueOf(pingying.charAt(0)), i);
                        letters.add(Character.valueOf(pingying.charAt(0)));
                    }
                }
                adapter = new UserListAdapter(getActivity(), users, this, selectMode, selectedIds, letterPositions);
                adapter.setSingleSelect("select_one_sure".equals(doType));
                adapter.setShowFooter(showIconFlag);
                recyclerView.setAdapter(adapter);
                // A width of 0 with weight 1 gives the list all the width left over after the
                // fixed 20 dp side-bar strip.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, -1);
                llp.weight = 1f;
                layout.addView(recyclerView, llp);
                LinearLayout llayOut = new LinearLayout(getActivity());
                llayOut.setGravity(Gravity.CENTER_VERTICAL);
                llayOut.setBackgroundColor(AppUtils.getColor2(getActivity(), R.color.white));
                layout.addView(llayOut, new LinearLayout.LayoutParams(AppUtils.dpToPx(getActivity(), 20f), LinearLayout.LayoutParams.MATCH_PARENT));
                sideBar = new SideBar(getActivity());
                sideBar.setOnTouchingLetterChangedListener(this);
                sideBar.setLetters(AndroidUtil.toCharacterArray(letters));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llayOut.addView(sideBar, params);
            } else {
                // After the first build the adapter and side bar are reused; only the check state
                // is refreshed.
                adapter = (UserListAdapter) recyclerView.getAdapter();
            }
            if (selectMode) {
                // The tree tab may have changed selectedUids, so the adapter is resynced before
                // showing.
                adapter.setCheckedUids(this.selectedUids);
            }
            // The horizontal wrapper, which is the recycler's parent, is attached so the list and
            // side bar move together.
            llayout_container.addView((View) recyclerView.getParent(), new LinearLayout.LayoutParams(-1, -1));
        } else {
            if (departmentLayout == null) {
                ScrollView sv = new ScrollView(getActivity());
                sv.setFillViewport(true);
                departmentLayout = new LinearLayout(getActivity());
                departmentLayout.setOrientation(LinearLayout.VERTICAL);
                departmentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                // The root is given level -1, so top-level departments get level 0 and their users
                // level 1.
                setLevels(rootDepartment, -1);
                addDepartments(departmentLayout, rootDepartment);
                sv.addView(departmentLayout);
            } else {
                // The list tab may have changed the selection since the tree was built.
                syncChecks(departmentLayout);
            }
            llayout_container.addView((View) departmentLayout.getParent());
        }
        if (llayout_container.getChildCount() == 0) {
            empty_view.setAlert(getString(R.string.no_data_alert));
        } else {
            empty_view.hide();
        }
    }

    /**
     * Assigns depths recursively: the given node gets level and each child level + 1. Example:
     * setLevels(root, -1) gives children 0 and grandchildren 1.
     */
    public void setLevels(DepartmentAndUsers department, int level) {
        ArrayList<DepartmentAndUsers> childDepartment = department.getItems();
        department.setLevel(level);
        if (childDepartment != null && childDepartment.size() > 0) {
            for (DepartmentAndUsers dp : childDepartment) {
                setLevels(dp, level + 1);
            }
        }
    }

    /**
     * The row is wired to the shared click and long-click listeners and returned, so
     * addDepartments can still change its check state.
     */
    public UserView addUserView(LinearLayout layout, UserModel um, int level, boolean showCheck, boolean preselected) {
        UserView userView = new UserView(getActivity());
        userView.setOnClickListener(clickListener);
        userView.setOnLongClickListener(longClickListener);
        userView.setUser(um, level, showCheck, preselected);
        layout.addView(userView);
        userView.setBackgroundResource(R.drawable.bg_white_click);
        return userView;
    }

    /**
     * Counts users recursively. Example: a department with 2 users and one child department with 3
     * users gives 5.
     */
    private int countUsers(DepartmentAndUsers dp) {
        int count = AndroidUtil.sizeOf(dp.getUser());
        ArrayList<DepartmentAndUsers> childDepartment = dp.getItems();
        if (childDepartment != null && childDepartment.size() > 0) {
            for (DepartmentAndUsers item : childDepartment)
                count += countUsers(item);
        }
        return count;
    }

    /**
     * In "select" only additions count. Example: preselected [a,b] and selected [a,b,c] show 1,
     * while "create" shows all 3. Other modes leave the label unchanged.
     */
    private void updateSelectCount() {
        if ("select".equals(doType)) {
            int s = 0;
            for (String id : this.selectedUids) {
                if (selectedIds == null || !selectedIds.contains(id))
                    s++;
            }
            tv_all_count.setText("已选择" + s + "个");
        } else if ("create".equals(doType)) {
            int s = this.selectedUids.size();
            tv_all_count.setText("已选择" + s + "个");
        }
    }

    @OnClick(R.id.tv_complete)
    public void selectComplete() {
        ArrayList<String> list = new ArrayList<>();
        for (String id : selectedUids) {
            if (!selectedIds.contains(id)) {
                list.add(id);
            }
        }
        ArrayList<Integer> accountIDs = new ArrayList<>();
        for (UserModel um : allUsers) {
            if (list.contains(um.getUID())) {
                accountIDs.add(um.getAccountID());
            }
        }
        Intent data = new Intent();
        data.putExtra("list", list);
        data.putExtra("account_id_list", accountIDs);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * The search button opens UserSearchResultActivity with every contact; its result comes back
     * under request 1111. Data is loaded before showContent(0), which needs allUsers.
     */
    private void initViews(Bundle bundle) {
        initAnimation();
        hv_head.setCenterAlert(R.string.contact_head_alert);
        hv_head.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, UserSearchResultActivity.class);
                ArrayList<UserModel> list = new ArrayList<>();
                list.addAll(AppUtils2.getAllContacts(baseActivity));
                intent.putExtra("list", list);
                intent.putExtra("doType", "show");
                startActivityForResult(intent, 1111);
            }
        });
        empty_view.hide();
        tv_select_all.setOnClickListener(this);
        tab.setOnTabSelectListener(ContactFragment.this);
        rootDepartment = getDepartmentData();
        allUsers = getUsers();
        ArrayList<CustomTabEntity> tabList = new ArrayList<>();
        // Tab index 0 maps to the list branch of showContent and index 1 to the tree branch.
        tabList.add(new com.flyco.tablayout.entity.TabEntity("所有人", 0, 0));
        tabList.add(new com.flyco.tablayout.entity.TabEntity("组织架构", 0, 0));
        tab.setTabData(tabList);
        showContent(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select_all) {
            // Each tap on tv_select_all alternates between selecting and unselecting everything.
            allSelected = !allSelected;
            if (allSelected) {
                selectAll();
            } else {
                unselectAll();
            }
            updateSelectCount();
        }
    }

    /**
     * The tree, when built, has every row checked. The list adapter selects all, and selectedUids
     * is then rebuilt from the adapter's selection.
     */
    public void selectAll() {
        if (departmentLayout != null) {
            checkAll(departmentLayout);
        }
        if (recyclerView != null) {
            UserListAdapter userAdapter = (UserListAdapter) recyclerView.getAdapter();
            userAdapter.selectAll();
            ArrayList<UserModel> selectedUsers = userAdapter.getSelectedUsers();
            selectedUids.clear();
            for (UserModel um:selectedUsers) {
                selectedUids.add(um.getUID());
            }
        }
    }

    /**
     * The tree unchecks every row, including preselected ones. The list adapter clears only rows
     * that were not preselected, and selectedUids is reset to selectedIds, so the next syncChecks
     * checks the preselected rows again.
     */
    public void unselectAll() {
        if (departmentLayout != null) {
            uncheckAll(departmentLayout);
        }
        if (recyclerView != null) {
            UserListAdapter userAdapter = (UserListAdapter) recyclerView.getAdapter();
            userAdapter.clearUnpreselected();
            selectedUids.clear();
            selectedUids.addAll(selectedIds);
        }
    }

    /**
     * Recurses only through department containers; user rows nested in any other ViewGroup are not
     * reached.
     */
    private void checkAll(ViewGroup vg) {
        int children = vg.getChildCount();
        for (int i = 0; i < children; i++) {
            View child = vg.getChildAt(i);
            if (child instanceof UserView) {
                UserView uv = (UserView) child;
                uv.setCheck(true);
            } else if (child instanceof DepartmentTreeView) {
                DepartmentTreeView dpt = (DepartmentTreeView) child;
                checkAll(dpt.getLlayout_container());
            }
        }
    }

    private void uncheckAll(ViewGroup vg) {
        int children = vg.getChildCount();
        for (int i = 0; i < children; i++) {
            View child = vg.getChildAt(i);
            if (child instanceof UserView) {
                UserView uv = (UserView) child;
                uv.setCheck(false);
            } else if (child instanceof DepartmentTreeView) {
                DepartmentTreeView dpt = (DepartmentTreeView) child;
                uncheckAll(dpt.getLlayout_container());
            }
        }
    }

    /**
     * Pushes selectedUids into both views after it changed outside them.
     */
    public void refreshChecks() {
        if (departmentLayout != null) {
            syncChecks(departmentLayout);
        }
        if (recyclerView != null) {
            UserListAdapter userAdapter = (UserListAdapter) recyclerView.getAdapter();
            userAdapter.setCheckedUids(selectedUids);
        }
    }

    /**
     * Sets each tree row's check to match membership in selectedUids, unchecking rows that are not
     * in it.
     */
    private void syncChecks(ViewGroup vg) {
        int children = vg.getChildCount();
        for (int i = 0; i < children; i++) {
            View child = vg.getChildAt(i);
            if (child instanceof UserView) {
                UserView uv = (UserView) child;
                if (selectedUids.contains(uv.getUm().getUID())) {
                    uv.setCheck(true);
                } else {
                    uv.setCheck(false);
                }
            } else if (child instanceof DepartmentTreeView) {
                DepartmentTreeView dpt = (DepartmentTreeView) child;
                syncChecks(dpt.getLlayout_container());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1111) {
                if (this.doType.equals("create") || this.doType.equals("select")) {
                    ArrayList<UserModel> selectusers = (ArrayList<UserModel>) data.getSerializableExtra("selectusers");
                    ArrayList<String> userids = new ArrayList<>();
                    for (UserModel um : selectusers) {
                        userids.add(um.getUID());
                    }
                    if (userids != null) {
                        for (String uid : userids) {
                            if (!this.selectedUids.contains(uid)) {
                                this.selectedUids.add(uid);
                            }
                        }
                    }
                    refreshChecks();
                    this.updateSelectCount();
                } else if (this.doType.equals("select_one")) {
                    Intent intent = new Intent();
                    intent.putExtra("user", data.getSerializableExtra("item"));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onTabSelect(int position) {
        showContent(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onPositionChanged(int position) {
        UserListAdapter adapter = (UserListAdapter) recyclerView.getAdapter();
        UserModel um = (UserModel) adapter.getData().get(position);
        if ("select_one_sure".equals(doType)) {
            selectedResult = um;
        } else if (selectMode) {
            this.selectedUids.clear();
            ArrayList<UserModel> selectList = adapter.getSelectedUsers();
            for (int i = 0; i < selectList.size(); i++) {
                String uid = selectList.get(i).getUID();
                this.selectedUids.add(uid);
            }
            updateSelectCount();
        } else if (doType != null && doType.equals("select_one")) {
            if (forwardMessage == null) {
                Intent intent = new Intent();
                intent.putExtra("user", um);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                new ForwardMessageDialog(getActivity(), Conversation.ConversationType.PRIVATE, um.getUID() + "", um.getRealName(), forwardMessage).show();
            }
        } else if (doType != null && doType.equals("select_show_sign_history")) {
            Intent intent = new Intent(getActivity(), UserSignHistoryActivity.class);
            intent.putExtra("AccountID", um.getAccountID());
            intent.putExtra("JoinTime", um.getJoinTime());
            intent.putExtra("name", um.getRealName());
            startActivity(intent);
        } else {
            AppUtils2.startBelongEnterpriseFromFragment(this, AppUtils2.getCurrentEnterpriseId(), um.getUID());
        }
    }

    @Override
    public void onTouchingLetterChanged(Character s) {
        // 该字母首次出现的位置
        if (letterPositions.get(s) != null) {
            int position = letterPositions.get(s);
            scrollToLetter(position);
        }
    }

    /**
     * If the target is at or above the first visible row, scrollToPosition puts it at the top. If
     * it is visible, scrolling by its top offset moves it to the top. If it is below,
     * scrollToPosition only brings it in at the bottom, so a second scroll is queued. Example:
     * visible rows 0 to 9 and target 25 takes the pending path.
     */
    private void scrollToLetter(final int position) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            View view = layoutManager.findViewByPosition(position);
            int top = view.getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(position);
            pendingScroll = true;
            pendingPosition = position;
        }
    }

    /**
     * On the next onScrolled after a jump, scrolls again by the target's top so it ends at the
     * top. The flag is cleared first so that this scrollBy, which fires onScrolled again, does not
     * repeat.
     */
    class ScrollToPositionListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (pendingScroll) {
                pendingScroll = false;
                View view = layoutManager.findViewByPosition(pendingPosition);
                int top = view.getTop();
                ContactFragment.this.recyclerView.scrollBy(0, top);
            }
        }
    }

    /**
     * State shared between scrollToLetter and ScrollToPositionListener: whether a second scroll is
     * owed, and for which position.
     */
    private boolean pendingScroll = false;
    private int pendingPosition = 0;

    /**
     * Multi-select modes get the current enterprise node with true, "select_show_sign_history" and
     * "select_one" get it with false, and any other mode gets the full department tree.
     */
    private DepartmentAndUsers getDepartmentData() {
        DepartmentAndUsers departmentAndUsers = null;
        if (doType.equals("select") || doType.equals("create")) {
            departmentAndUsers = AppUtils2.getCurrentEnterpriseNode(baseActivity, true);
        } else if (doType.equals("select_show_sign_history") || doType.equals("select_one")) {
            departmentAndUsers = AppUtils2.getCurrentEnterpriseNode(baseActivity, false);
        } else {
            departmentAndUsers = AppUtils2.getDepartmentTree(baseActivity);
        }
        return departmentAndUsers;
    }

    /**
     * Uses the same mode split as getDepartmentData and copies the result into a new list.
     */
    public ArrayList<UserModel> getUsers() {
        ArrayList<UserModel> ums = new ArrayList<>();
        if (doType.equals("select") || doType.equals("create")) {
            ums.addAll(AppUtils2.getCachedUsers(baseActivity, true));
        } else if (doType.equals("select_show_sign_history") || doType.equals("select_one")) {
            ums.addAll(AppUtils2.getCachedUsers(baseActivity, false));
        } else {
            ums.addAll(AppUtils2.getAllContacts(baseActivity));
        }
        return ums;
    }

    public Object getSelectedResult() {
        return selectedResult;
    }

    /**
     * Returns the live list, so callers see and can affect later selection changes.
     */
    public ArrayList<String> getSelectedUids() {
        return selectedUids;
    }

    public ArrayList<UserModel> getAllUsers() {
        return allUsers;
    }
}
