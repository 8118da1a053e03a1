/*
 * Forwards every query, view request and observer registration to the wrapped adapter, so the list
 * sees exactly the wrapped data and views.
 */
package qz.cn.com.oa.component.expandablestickyhead1;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Hands a FloatingGroupExpandableListView the groups and children of the wrapped adapter;
 * change notices of the wrapped adapter reach the list.
 */
public class StickyHeadWrapperAdapter extends BaseExpandableListAdapter {
    /**
     * This must not be null, since every method dereferences it.
     */
    private BaseExpandableListAdapter adapter;

    /**
     * Methods not overridden here, such as onGroupExpanded, onGroupCollapsed and
     * areAllItemsEnabled, run BaseExpandableListAdapter's own code, not the wrapped adapter's.
     */
    public StickyHeadWrapperAdapter(BaseExpandableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers are registered with the wrapped adapter, so its notifyDataSetChanged reaches
        // the list directly; nothing in this wrapper sends change notices itself.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getGroupCount() {
        return adapter.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return adapter.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return adapter.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return adapter.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return adapter.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return adapter.getChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group views come straight from the wrapped adapter, and so does the copy that
        // FloatingGroupExpandableListView draws on top.
        return adapter.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return adapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return adapter.isChildSelectable(groupPosition, childPosition);
    }
}
