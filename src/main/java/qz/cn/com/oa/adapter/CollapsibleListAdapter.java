/*
 * Shows items of type T in a flat list where each group, picked by getGroupKey, starts with a
 * header row that folds and unfolds the rows under it. addItems appends a header the first time a
 * key is seen and then the item, so items holds headers and data side by side while headers maps
 * each key to its header. Tapping a header runs toggleGroup, which moves the group's rows into
 * hiddenItems or puts them back, then shifts the stored positions of later headers. Subclasses
 * supply the key, the header title and the holders for item rows.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.listener.IndexChangeListener;
import com.pelvevik.util.listener.SizeChangeListener;
import com.pelvevik.util.views.recyclerview.ClickViewHolder;
import com.pelvevik.util.views.recyclerview.RecyclerViewAdapterUtil;

import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;

public abstract class CollapsibleListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flat row list mixing ListEntry headers and T items in display order; getItemCount and
     * getItemViewType read it directly.
     */
    private ArrayList<Object> items = new ArrayList<Object>();
    protected Context context = null;
    /**
     * Header per group key. SparseArray keeps its keys in ascending order, and toggleGroup finds
     * the next group by taking the next index here.
     */
    private SparseArray<ListEntry> headers = new SparseArray<>();
    /**
     * Saved rows of each folded group, keyed by group id; when a group unfolds, its entry is set
     * to null.
     */
    private SparseArray<List<Object>> hiddenItems = new SparseArray<List<Object>>();
    /**
     * Number of T items added, with headers not counted, so it can differ from getItemCount.
     */
    private int count = 0;
    protected IndexChangeListener clickListener = null;
    protected SizeChangeListener longClickListener = null;
    /**
     * Rows are matched by identity for both the item and the content checks, and copyItem hands
     * back the same object.
     */
    private RecyclerViewAdapterUtil<Object> differ = null;

    public CollapsibleListAdapter(Context context) {
        this.context = context;
        differ = new RecyclerViewAdapterUtil<Object>(this, items) {
            @Override
            protected boolean areContentsTheSame(Object a, Object b) {
                return a == b;
            }

            @Override
            protected boolean areItemsTheSame(Object a, Object b) {
                return a == b;
            }

            @Override
            public Object copyItem(Object oldItem) {
                return oldItem;
            }
        };
    }

    /**
     * Folds or unfolds the group whose header is at position. The group runs from one past the
     * header's stored position to one before the next header's position, or to the list end for
     * the last header. This relies on group keys rising in the same order as their headers appear
     * in items.
     */
    public void toggleGroup(TextView view, int position) {
        ListEntry entry = (ListEntry) items.get(position);
        int startPos = entry.getPosition() + 1;
        int index = headers.indexOfValue(entry);
        int endPos;
        // Example: headers at 0 and 4 give a first group of rows 1 to 3, so startPos is 1 and
        // endPos is 3.
        if (index + 1 < headers.size()) {
            endPos = headers.valueAt(index + 1).getPosition() - 1;
        } else {
            endPos = items.size() - 1;
        }
        List<Object> backup;
        // The flag and the arrow flip before any rows move, so the arrow shows the new state even
        // for an empty group.
        boolean expanded = !entry.isExpanded();
        entry.setExpanded(expanded);
        updateArrow(view, expanded);
        if (expanded) {
            // Unfolding puts the saved rows back at startPos and clears the saved copy.
            backup = hiddenItems.get(entry.getGroupId());
            hiddenItems.put(entry.getGroupId(), null);
            differ.insertAll(startPos, backup);
        } else {
            // Folding copies the rows from startPos through endPos, stores them under the group id
            // and removes them from the list.
            backup = new ArrayList<Object>();
            for (int i = startPos; i <= endPos; i++) {
                backup.add(items.get(i));
            }
            hiddenItems.put(entry.getGroupId(), backup);
            differ.removeAll(startPos, backup);
        }

        // Every header after the toggled one moves by the number of rows added or removed; in the
        // example above, folding the first group moves the header at 4 to 1.
        int len = headers.size();
        for (int i = 0; i < len; i++) {
            if (i > index) {
                entry = headers.valueAt(i);
                if (expanded) {
                    entry.setPosition(entry.getPosition() + backup.size());
                } else {
                    entry.setPosition(entry.getPosition() - backup.size());
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 1 rows are headers: the title is set and the arrow redrawn from the entry's
        // expanded flag. All other rows go to the subclass.
        if (getItemViewType(position) == 1) {
            HeaderHolder htop = (HeaderHolder) holder;
            ListEntry entry = (ListEntry) items.get(position);
            ((HeaderHolder) htop).titleView.setText(entry.getTitle());
            boolean expanded = entry.isExpanded();
            updateArrow(htop.titleView, expanded);
        } else {
            bindItemHolder(holder, position);
        }
    }

    /**
     * Shows the up arrow for an unfolded group and the down arrow for a folded one.
     */
    public void updateArrow(TextView titleView, boolean expanded) {
        if (expanded)
            ViewUtils.setCompoundDrawableIcons(titleView, -1, R.drawable.up_arrow);
        else
            ViewUtils.setCompoundDrawableIcons(titleView, -1, R.drawable.down_arrow);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View v = AppUtils.inflateChild(parent, R.layout.layout_list_file_top);
            return new HeaderHolder(v);
        } else {
            return createItemHolder(parent, viewType);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Only objects whose class is exactly ListEntry count as headers (type 1); every other row
        // is type 0.
        return items.get(position).getClass().equals(ListEntry.class) ? 1 : 0;
    }

    public abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType);

    public abstract void bindItemHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Unchecked cast, so position must point at an item row, since header rows hold ListEntry
     * objects.
     */
    public T getItem(int position) {
        return (T) items.get(position);
    }

    public void clear() {
        count = 0;
        headers.clear();
        items.clear();
    }

    /**
     * Adds each element after the rows already present. A new key gets a header whose position is
     * the current row count, and getItemTitle receives that same count. An item whose group is
     * folded goes to that group's saved list instead of the visible rows.
     */
    public void addItems(List<T> items) {
        for (int i = 0; i < items.size(); i++) {
            T e = items.get(i);
            int key = getGroupKey(e);
            ListEntry entry = headers.get(key);
            if (entry == null) {
                int len = this.items.size();
                String date = getItemTitle(key, len);
                entry = new ListEntry(date, key, len);
                this.items.add(entry);
                headers.put(key, entry);
            }
            if (entry.isExpanded()) {
                this.items.add(e);
            } else {
                hiddenItems.get(key).add(e);
            }
            // count grows for every element, whether it is shown or saved in hiddenItems.
            count++;
        }
    }

    public ArrayList<Object> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public void setLongClickListener(SizeChangeListener listener) {
        this.longClickListener = listener;
    }

    public void setClickListener(IndexChangeListener clickListener) {
        this.clickListener = clickListener;
    }

    public abstract int getGroupKey(T e);

    public abstract String getItemTitle(int groupKey, int len);

    /**
     * Header row. position is its index in items and toggleGroup keeps it current; groups start
     * unfolded.
     */
    class ListEntry {
        private String title;
        private int groupId;
        private int position;
        private boolean expanded = true;

        public ListEntry(String title, int groupId, int position) {
            this.title = title;
            this.groupId = groupId;
            this.position = position;
        }

        public int getGroupId() {
            return groupId;
        }

        public String getTitle() {
            return title;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean isExpanded) {
            expanded = isExpanded;
        }

    }

    /**
     * Header holder. A click first runs the base handler, then toggles the group at the clicked
     * position, using this holder's title view for the arrow.
     */
    class HeaderHolder extends ClickViewHolder {

        TextView titleView;

        public HeaderHolder(View itemView) {
            super(itemView, true);
            titleView = (TextView) itemView.findViewById(R.id.textview);
        }

        @Override
        protected void onItemClick(int position) {
            super.onItemClick(position);
            toggleGroup(titleView, position);
        }
    }
}
