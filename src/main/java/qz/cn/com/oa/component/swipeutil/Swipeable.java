/*
 * Contract a swipeable list row offers: its content view, its holder, hooks to open or close
 * menus, and each side menu's width.
 */
package qz.cn.com.oa.component.swipeutil;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface Swipeable {
    View getContentView();
    RecyclerView.ViewHolder getViewHolder();
    void openMenu();
    void closeMenu();
    float getLeftMenuWidth();
    float getRightMenuWidth();
}
