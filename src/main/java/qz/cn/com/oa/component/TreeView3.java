/*
 * Tree node view for topic groups: a header row (TreeViewTopLayout) sits above a vertical
 * container that callers fill with child nodes. init inflates the layout into this view and binds
 * both parts, so it runs before any setter. setItem fills the header from a TopicTreeItem and a
 * nesting level, then clears selection. setExpanded shows or hides the container and, for items
 * with children, flips the header arrow, so it relies on setItem having run first. Header clicks
 * go to whatever listener the caller registers.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.model.TopicTreeItem;

public class TreeView3 extends RelativeLayout {

    private Context context = null;

    @Bind(R.id.rlayout_top)
    TreeViewTopLayout rlayout_top;
    @Bind(R.id.llayout_container)
    LinearLayout llayout_container;

    /**
     * Starts true; setContainerVisible changes only this flag, while setExpanded also applies it
     * to the container and arrow.
     */
    private boolean containerVisible = true;

    public void setExpanded(boolean expanded) {
        containerVisible = expanded;
        // Items without children keep whatever left icon setItem chose, so the arrow is swapped
        // only for parents.
        if(item != null && item.getChildren() != null && item.getChildren().size() > 0) {
            rlayout_top.setFolderIconVisible(containerVisible);
        }
        llayout_container.setVisibility(containerVisible ? View.VISIBLE : View.GONE);
    }

    public TreeView3(Context context) {
        super(context);
        init(context);
    }

    public TreeView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_tree_child_topic, this, true);
        ButterKnife.bind(this);
        setBackgroundColor(AppUtils.getColor2(context, R.color.white));
    }

    public void setCotentVisChangeListener(View.OnClickListener listener) {
        rlayout_top.setOnClickListener(listener);
    }

    private int level;
    private TopicTreeItem item;

    public void setItem(TopicTreeItem item, int level) {
        this.level = level;
        this.item = item;

        rlayout_top.setName(item.getGroupName());
        // This is HTML that setNumber renders with Html.fromHtml, so the gap uses four &nbsp;
        // entities rather than plain spaces, which HTML rendering collapses.
        String s = "发起人" + AppUtils.colorize(item.getCreater(), "#4dbeff") + "&nbsp;&nbsp;&nbsp;&nbsp;" + item.getCount() + "人";
        rlayout_top.setNumber(s);

        // setLeftAngleMarginLeft shifts the header's angle marker by 25dp for each level.
        rlayout_top.setLeftAngleMarginLeft(level);
        if(item != null && item.getChildren() != null && item.getChildren().size() > 0) {
            rlayout_top.setLeftIconImage(R.drawable.icon_fold);
        } else {
            // A leaf at level 0 keeps the icon INVISIBLE, which reserves its space; deeper leaves
            // make it GONE.
            rlayout_top.setLeftIconVisible(level == 0);
        }
        setSelect(false);
    }

    private boolean selected = false;
    /**
     * Only the header row's background changes; the node's own background stays the white set in
     * init.
     */
    public void setSelect(boolean selected) {
        this.selected = selected;
        if(selected) {
            rlayout_top.setBackgroundColor(AppUtils.getColor2(context, R.color.background_select));
        } else {
            rlayout_top.setBackgroundColor(AppUtils.getColor2(context, R.color.white));
        }
    }

    public RelativeLayout getRlayout_top() {
        return rlayout_top;
    }

    public TopicTreeItem getItem() {
        return item;
    }

    public void setContainerVisible(boolean containerVisible) {
        this.containerVisible = containerVisible;
    }

    public void setShowDismissIcon(boolean showDismissIcon) {
        this.rlayout_top.setShowDismissIcon(showDismissIcon);
    }

    public void setShowAttendIcon(boolean showAttendIcon){
        this.rlayout_top.setShowAttendIcon(showAttendIcon);
    }

    public LinearLayout getLlayout_container() {
        return llayout_container;
    }
}
