/*
 * Abstracts how sticky headers read a RecyclerView's layout direction and first visible position.
 */
package qz.cn.com.oa.component.sticky;

import android.support.v7.widget.RecyclerView;

public interface StickyOrientation {

    boolean isReversed(RecyclerView recyclerView);

    int getFirstVisiblePosition(RecyclerView recyclerView);
}
