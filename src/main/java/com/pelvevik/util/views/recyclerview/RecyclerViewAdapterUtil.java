/*
 * Changes the list an adapter shows and tells the adapter what changed by computing a diff. Each
 * mutating call first takes a snapshot made of copyItem copies, then changes the list in place,
 * then runs DiffUtil on the snapshot and the current list. It then dispatches the resulting
 * insert, remove, move and change events to the adapter. Subclasses define copying and the two
 * comparisons the diff relies on. The list given to the constructor should be the one the adapter
 * reads, since only that list is changed.
 */
package com.pelvevik.util.views.recyclerview;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.pelvevik.util.AndroidUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * RecyclerViewAdapterUtil
 */
public abstract class RecyclerViewAdapterUtil<T> {
    private RecyclerView.Adapter adapter;
    private List<T> data = null;

    /**
     * 传入实例化的Adapter和实例化的列表
     * @param adapter RV adapter
     * @param l encapsulated list
     */
    public RecyclerViewAdapterUtil(RecyclerView.Adapter adapter,
                                   List<T> l) {
        this.adapter = adapter;
        this.data = l;
    }

    /**
     * 使用diff更新数据
     * @param oldList 原来的列表
     */
    public void updateWithDiff(final List<T> oldList) {
        // When the old list is null, nothing is dispatched.
        if (null != oldList) {
            DiffUtil.Callback callback = new DiffCallback(oldList, data);
            // calculateDiff runs on the calling thread, and its cost grows with the sizes of both
            // lists.
            DiffUtil.DiffResult res = DiffUtil.calculateDiff(callback);
            res.dispatchUpdatesTo(adapter);
        }
    }

    public List<T> snapshot() {
        // Items are copied through copyItem rather than referenced, so a later in-place edit of an
        // item still differs from its snapshot copy and areContentsTheSame can detect it.
        List<T> oldList = new ArrayList<>();
        Iterator<T> it = data.iterator();
        while (it.hasNext()) {
            T item = it.next();
            T copy = copyItem(item);
            oldList.add(copy);
        }
        return oldList;
    }

    public abstract T copyItem(T item);

    public void insertAll(int start_position, List<T> addList) {
        insertAll(start_position, addList, true);
    }

    /**
     * With use_diff false the list changes but the adapter gets no notification, so the caller has
     * to notify it; start_position must lie between 0 and the size, as List.addAll requires.
     */
    public void insertAll(int start_position, List<T> addList, boolean use_diff) {
        if (AndroidUtil.isNotEmpty(addList)) {
            List<T> old = null;
            if (use_diff) {
                old = snapshot();
            }
            data.addAll(start_position, addList);
            if (use_diff) {
                updateWithDiff(old);
            }
        }
    }

    public void removeItems(int start_position, int count) {
        removeItems(start_position, count, true);
    }

    public void removeItems(int start_position, int count, boolean use_diff) {
        if (count > 0) {
            List<T> old = null;
            if (use_diff) {
                old = snapshot();
            }
            // Removing count times at the same index takes out a contiguous run, because later
            // items shift down; for example, start 2 and count 3 removes the items first found at
            // 2, 3 and 4.
            for (int i = 0; i < count; i++) {
                data.remove(start_position);
                Log.e("RecyclerViewAdapterUtil", "remove position " + start_position);

            }
            if (use_diff) {
                updateWithDiff(old);
            }
        }
    }

    /**
     * start_position is not read: List.removeAll removes matching items by equals wherever they
     * occur.
     */
    public void removeAll(int start_position, List<T> removeList) {
        if (AndroidUtil.isNotEmpty(removeList)) {
            List<T> old = snapshot();
            data.removeAll(removeList);
            updateWithDiff(old);
        }
    }

    /**
     * Adapts the snapshot and the current list to DiffUtil and passes each comparison on to the
     * enclosing class's abstract methods.
     */
    class DiffCallback extends DiffUtil.Callback {
        public List<T> oldList = null;
        public List<T> newList = null;

        public DiffCallback(List<T> oldList, List<T> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        // 旧列表大小
        @Override
        public int getOldListSize() {
            return AndroidUtil.sizeOf(oldList);
        }

        // 新列表大小
        @Override
        public int getNewListSize() {
            return AndroidUtil.sizeOf(newList);
        }

        // 比较两项是否为同一项
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            T oldItem = null;
            T newItem = null;
            // A lookup that throws ArrayIndexOutOfBoundsException leaves that item null, so
            // subclass comparisons must accept null arguments.
            try {
                oldItem = oldList.get(oldItemPosition);
            } catch (ArrayIndexOutOfBoundsException ex) {
            }
            try {
                newItem = newList.get(newItemPosition);
            } catch (ArrayIndexOutOfBoundsException ex) {
            }
            return RecyclerViewAdapterUtil.this.areItemsTheSame(oldItem, newItem);
        }

        // 比较两项内容是否相同
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            T oldItem = null;
            T newItem = null;
            try {
                oldItem = oldList.get(oldItemPosition);
            } catch (ArrayIndexOutOfBoundsException ex) {
            }
            try {
                newItem = newList.get(newItemPosition);
            } catch (ArrayIndexOutOfBoundsException ex) {
            }
            return RecyclerViewAdapterUtil.this.areContentsTheSame(oldItem, newItem);
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The default payload is null, so a changed item is rebound in full.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }

    /**
     * DiffUtil checks identity first; only pairs reported as the same item are then checked with
     * areContentsTheSame.
     */
    protected abstract boolean areItemsTheSame(T oldItem, T newItem);

    protected abstract boolean areContentsTheSame(T oldItem, T newItem);
}
