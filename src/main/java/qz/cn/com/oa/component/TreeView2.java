/*
 * Collapsible tree node made of a header row with an angle icon, left icon, name and number, above
 * a container for child rows. The node is collapsed by giving the container a negative top margin
 * equal to its measured height, and onMeasure applies this only when that height changes. The left
 * icon shows an expand or fold image, but only for items that have children. The expanded flag is
 * shared by setItem, updateExpandIcon, setContainerVisible and onMeasure.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.TopicTreeItem;
import qz.cn.com.oa.util.AppUtils;

/**
 * 树形结构相关控件
 */
public class TreeView2 extends RelativeLayout {
    @Bind(R.id.iv_angle)
    ImageView iv_angle;
    @Bind(R.id.iv_left_icon)
    ImageView iv_left_icon;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_number)
    TextView tv_number;
    @Bind(R.id.rlayout_top)
    RelativeLayout rlayout_top;
    @Bind(R.id.llayout_container)
    LinearLayout llayout_container;

    private TopicTreeItem item;
    private Context context = null;

    /**
     * The container's last measured height, 0 before the first measure; onMeasure compares against
     * it to detect changes.
     */
    private int    contentHeight = 0;
    private boolean     expanded      = true;//是否展开，默认展开

    public TreeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Work is done only when the container's height changes: collapsed with 300 px of content,
        // topMargin becomes -300, moving the container up by its own height. When the height is
        // unchanged, nothing here runs.
        int newHeight = llayout_container.getMeasuredHeight();
        if (newHeight != contentHeight) {
            contentHeight = newHeight;
            updateExpandIcon(expanded);
            if (!expanded) {//不显示的话
                LayoutParams params = (LayoutParams) llayout_container.getLayoutParams();
                params.topMargin = -contentHeight;
                llayout_container.requestLayout();
            }
        }

    }

    /**
     * @param expanded 更新展开按钮
     */
    public void updateExpandIcon(boolean expanded) {
        // The flag is stored before the early return, so it is kept even for items without
        // children.
        this.expanded = expanded;
        // A null item, null children or an empty list leaves the left icon as it is.
        if (item == null || item.getChildren() == null || item.getChildren().size() <= 0) {
            return;
        }
        iv_left_icon.setImageResource(expanded ? R.drawable.icon_expand : R.drawable.icon_fold);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_tree_child_topic, this, true);
        // A one-argument bind resolves ids among this view's children, which exist once the layout
        // has been inflated with attachToRoot set to true.
        ButterKnife.bind(this);
        setBackgroundColor(AppUtils.getColor2(context, R.color.white));
    }

    /**
     * @param select 是否选中
     */
    public void setSelect(boolean select) {
        if (select) {
            rlayout_top.setBackgroundColor(AppUtils.getColor2(context, R.color.background_select));
        } else {
            rlayout_top.setBackgroundColor(AppUtils.getColor2(context, R.color.white));
        }
    }

    public RelativeLayout getRlayout_top() {
        return rlayout_top;
    }

    public void setItem(TopicTreeItem item) {
        this.item = item;
        // Refreshes the icon for the new item using the current flag, which is true unless it was
        // changed earlier.
        updateExpandIcon(expanded);
    }

    public TopicTreeItem getItem() {
        return item;
    }

    /**
     * @param visible 设置容器是否可见
     */
    public void setContainerVisible(boolean visible) {
        // Only records the flag; the icon and the container margin follow it only through a later
        // updateExpandIcon or a height change seen in onMeasure.
        expanded = visible;
    }


    public int getContentHeight() {
        return contentHeight;
    }

    public LinearLayout getLlayout_container() {
        return llayout_container;
    }
}
