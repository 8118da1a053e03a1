/*
 * Contact picker with two tabs, "所有人" and "组织架构", sharing one list of selected ids. onViewCreated
 * gives both tab fragments the same argument bundle, reads the default-selected ids and the
 * isCountDefault flag, and adds a header with a count label and a select-all control. Child tabs
 * add picks through addSelectedIds. Switching tabs or adding ids passes the current list to the
 * tab fragment through ListCallback.onDataLoaded, and the count label is rebuilt each time.
 */
package qz.cn.com.oa.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import listener.ListCallback;

public class ContactAllCheckFragment extends ContactAllFragment implements View.OnClickListener {

    TextView allCountView, selectAllView;

    /**
     * Only changed in place with clear, addAll and add, so the same list object is kept for the
     * whole fragment.
     */
    ArrayList<String> selectedIds = new ArrayList<>();//所有已选中的人员ID
    private ArrayList<String> defaultSelectedIds = new ArrayList<>();//默认选中的人员ID
    private int currentTab = 0;
    private boolean isCountDefault = false;//已选中的人员数量中是否包含默认选中人员，false时不包含
    private boolean allSelected = false;

    public ContactAllCheckFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle b = getArguments();
        if (b == null) {
            b = new Bundle();
        }
        // Both tab items below receive this one bundle.
        b.putSerializable("selectIds", selectedIds);

        ArrayList<TabFragment.TabItem> tabItems = new ArrayList<>();
        tabItems.add(new TabFragment.TabItem(ContactListCheckFragment.class, b));
        tabItems.add(new TabFragment.TabItem(ContactStructCheckFragment1.class, b));
        setTabs(new String[]{"所有人", "组织架构"}, tabItems);

        // The key "defalueSelctIds" is read exactly as spelled, so callers must use the same key.
        ArrayList<String> dis = (ArrayList<String>) b.getSerializable("defalueSelctIds");
        if (dis != null) {
            defaultSelectedIds.addAll(dis);
        }
        // Defaults to true when absent, so default ids are counted unless the caller sets false.
        isCountDefault = b.getBoolean("isCountDefault", true);

        View selectView = ViewUtils.inflateView(getCenterContent(), R.layout.layout_select_count);
        addCenterViewAt(0, selectView);
        allCountView = (TextView) selectView.findViewById(R.id.tv_all_count);
        selectAllView = (TextView) selectView.findViewById(R.id.tv_select_all);
        selectAllView.setOnClickListener(this);
        setSelectedIds(selectedIds);
    }

    public void setSelectedIds(ArrayList ids) {
        this.selectedIds.clear();
        this.selectedIds.addAll(ids);
        updateCountText();
    }

    private void updateCountText() {
        String pattern = ViewUtils.getStringRes(baseActivity, R.string.alert_select_user_count);
        // For example, 3 picked ids and 2 defaults show 5 when isCountDefault is true and 3 when
        // it is false.
        String result = String.format(pattern, selectedIds.size() +(isCountDefault?defaultSelectedIds.size():0));
        allCountView.setText(result);
    }

    @Override
    protected void selectTab(int index) {
        super.selectTab(index);
        // Selecting the tab that is already current skips the sync; currentTab is updated after
        // this comparison.
        if (currentTab != index) {
            syncTabSelection(index);

        }
        currentTab = index;
    }

    /**
     * 将已经选取的ID传递到相应的Fragment中
     *
     * @param index tab index
     */
    private void syncTabSelection(int index) {
        // Tab fragments are cast to ListCallback; a null fragment is skipped.
        ListCallback callback = (ListCallback) getFragmentAt(index);
        if (callback != null) {
            callback.onDataLoaded(selectedIds);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select_all) {


            ListCallback callback = (ListCallback) getFragmentAt(currentTab);
            if (callback != null) {
                // Each tap flips allSelected: odd taps call onRefresh on the current tab and even
                // taps call onLoadMore. When the tab fragment is null the flag stays unchanged.
                allSelected = !allSelected;
                if (allSelected) {
                    callback.onRefresh();
                } else {
                    callback.onLoadMore();
                }
            }

        }
    }

    public ArrayList<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Ids already selected or among the defaults are skipped, so selectedIds gets no duplicates
     * and no defaults. For example, adding [a, b, c] when a is selected and b is a default adds
     * only c. The sync and count update run even when strList is null.
     */
    public void addSelectedIds(ArrayList<String> strList) {
        if (strList != null) {

            for (String str : strList) {
                boolean isDefault = defaultSelectedIds != null && defaultSelectedIds.contains(str);
                if (!selectedIds.contains(str) && !isDefault) {
                    selectedIds.add(str);
                }
            }
        }
        syncTabSelection(currentTab);
        updateCountText();
    }


}
