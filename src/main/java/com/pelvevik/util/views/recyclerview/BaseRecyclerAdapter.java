/*
 * Base adapter over a List that turns item-view clicks into positions and remembers the last
 * clicked one as the selection. onBindViewHolder tags each item view with its holder and gives
 * every view one shared click listener. A click reads the holder's current adapter position and
 * passes it to onItemClicked, which stores it and then calls the IndexChangeListener. Subclasses
 * supply the view holders and must call super.onBindViewHolder for clicks to be reported.
 */
package com.pelvevik.util.views.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelvevik.util.listener.IndexChangeListener;
import com.pelvevik.util.listener.SizeChangeListener;

import java.util.List;

/**
 * Adapter适配器
 *
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected T getItem(int pos) {
        return data.get(pos);
    }

    protected Context context;
    protected List<T> data;
    protected IndexChangeListener itemClickListener = null;
    protected SizeChangeListener selectListener = null;

    private int selectedPosition = -1;

    public BaseRecyclerAdapter(Context ctx, List<T> data) {
        context = ctx;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag lets the single shared listener get from the clicked view back to its holder.
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(viewClickListener);
    }

    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder =
                    (RecyclerView.ViewHolder) v.getTag();
            // The position is read at click time, so it is still correct after inserts or removals
            // made since binding; a holder that is no longer bound gives RecyclerView.NO_POSITION
            // (-1), which then becomes the selection.
            int position = holder.getAdapterPosition();
            onItemClicked(position);
        }
    };

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setSelectListener(SizeChangeListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setItemClickListener(IndexChangeListener listener) {
        itemClickListener = listener;
    }

    public List<T> getData() {
        return data;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public T getSelectedItem() {
        // Both the initial -1 and a position beyond the end, as after the list shrinks, yield
        // null.
        if (selectedPosition >= 0 && selectedPosition < data.size()) {
            return data.get(selectedPosition);
        }
        return null;
    }

    protected void onItemClicked(int pos) {
        // The position is stored before the listener runs, so the listener can already call
        // getSelectedItem.
        selectedPosition = pos;
        if (itemClickListener != null) {
            itemClickListener.onIndexChanged(selectedPosition);
        }
    }
}
