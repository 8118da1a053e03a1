/*
 * ViewHolder that, when built with clickable true, listens to its own item view and hands the
 * current adapter position to onItemClick, which subclasses override; a click that arrives while
 * the holder has no position is dropped.
 */
package com.pelvevik.util.views.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 可点击的ViewHolder，点击时回调onItemClick
 */

public class ClickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private boolean clickable = false;

    public ClickViewHolder(View itemView, boolean clickable) {
        super(itemView);
        this.clickable = clickable;
        if (clickable) {
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int pos = getAdapterPosition();
        if (pos != RecyclerView.NO_POSITION) {
            onItemClick(pos);
        }
    }

    protected void onItemClick(int pos) {

    }
}
