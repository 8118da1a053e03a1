/*
 * A RecyclerView holder that fills in the Swipeable contract by returning itself as the holder,
 * leaving subclasses to provide content view and menu widths.
 */
package qz.cn.com.oa.component.swipeutil;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class SwipeViewHolder extends RecyclerView.ViewHolder implements Swipeable {

    public SwipeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder() {
        return this;
    }

    @Override
    public void openMenu() {

    }

    @Override
    public void closeMenu() {

    }

}
