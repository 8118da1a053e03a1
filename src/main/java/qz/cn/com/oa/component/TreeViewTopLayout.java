/*
 * Header row of a topic tree node: an angle marker indented by depth, a left icon that is either
 * an expand arrow or a placeholder, the group name, an HTML line with creator and member count,
 * two optional badges and a last-message time. init inflates treeview_item_top into this view and
 * binds the fields, so every setter depends on it having run. setItem drives the other setters
 * from a TopicTreeItem, and setSelect switches the row background between two colours.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.model.TopicTreeItem;

public class TreeViewTopLayout extends RelativeLayout {
    private Context context = null;


    @Bind(R.id.iv_angle)
    ImageView iv_angle;
    @Bind(R.id.iv_left_icon)
    ImageView iv_left_icon;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_number)
    TextView tv_number;
    @Bind(R.id.ivDismissIcon)
    TextView ivDismissIcon;
    @Bind(R.id.ivAttend)
    TextView ivAttend;
    @Bind(R.id.tv_last_msg_time)
    TextView tv_last_msg_time;

    public TreeViewTopLayout(Context context) {
        this(context, null);
    }

    public TreeViewTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        AppUtils.inflateInto(this, R.layout.treeview_item_top);
        ButterKnife.bind(this);
    }

    /**
     * Shows up_arrow when the container is open and down_arrow when it is closed; either way the
     * icon is made visible.
     */
    public void setFolderIconVisible(boolean containerVisible) {
        iv_left_icon.setImageResource(containerVisible ? R.drawable.up_arrow : R.drawable.down_arrow);
        iv_left_icon.setVisibility(VISIBLE);
    }

    public void setLeftAngleMarginLeft(int level) {
        RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams) iv_angle.getLayoutParams();
        // The offset grows 25dp per level, starting 10dp left of the edge: level 0 gives -10dp,
        // level 2 gives 2×25−10 = 40dp, each converted to pixels.
        layout_params.leftMargin = AppUtils.dpToPx(context, 25.0F) * level - AppUtils.dpToPx(context, 10.0F);
        // Editing the LayoutParams object in place does not trigger a new layout by itself, hence
        // requestLayout.
        iv_angle.requestLayout();
    }

    public void setShowDismissIcon(boolean showDismissIcon) {
        if(showDismissIcon)
            ivDismissIcon.setVisibility(View.VISIBLE);
        else
            ivDismissIcon.setVisibility(View.GONE);
    }

    public void setShowAttendIcon(boolean showAttendIcon) {
        if(showAttendIcon)
            ivAttend.setVisibility(View.VISIBLE);
        else
            ivAttend.setVisibility(View.GONE);
    }

    public void setLeftIconVisible(boolean visible) {
        // INVISIBLE keeps the icon's space in the row and GONE removes it, so visible=true
        // reserves room rather than showing the icon.
        if(visible)
            iv_left_icon.setVisibility(View.INVISIBLE);
        else
            iv_left_icon.setVisibility(View.GONE);
    }

    public void setName(String name) {
        tv_name.setText(name);
    }

    public void setNumber(String number) {
        // The input is parsed as HTML, so colour markup and &nbsp; entities render instead of
        // appearing as text.
        tv_number.setText(Html.fromHtml(number));
    }

    public void setLeftIconImage(int res) {
        iv_left_icon.setImageResource(res);
        iv_left_icon.setVisibility(VISIBLE);
    }

    public void setItem(TopicTreeItem item, int level, boolean isExpanded) {
        setName(item.getGroupName());
        String number = "发起人" + AppUtils.colorize(item.getCreater(), "#4dbeff") + "&nbsp;&nbsp;&nbsp;&nbsp;" + item.getCount() + "人";
        setNumber(number);

        setLeftAngleMarginLeft(level);
        if(item != null && item.getChildren() != null && item.getChildren().size() > 0) {
            setFolderIconVisible(isExpanded);
        } else {
            // Leaves get INVISIBLE at every level, which keeps the icon's space.
            if(level == 0)
                iv_left_icon.setVisibility(View.INVISIBLE);
            else
                iv_left_icon.setVisibility(View.INVISIBLE);
        }
        // The dismiss badge shows only when getStatus() returns -1; the attend badge shows only
        // when getExist() is false.
        setShowDismissIcon(item.getStatus() == -1);
        setShowAttendIcon(item.getExist() ? false : true);
        setSelect(false);
    }

    public void setLastMsgTime(String text) {
        // Null or empty text blanks the view; otherwise text fills the format slot of the
        // topic_list_last_msg_time string.
        if(!TextUtils.isEmpty(text)) {
            String last_msg_time = String.format(ViewUtils.getStringRes(context, R.string.topic_list_last_msg_time), text);
            tv_last_msg_time.setText(last_msg_time);
        } else tv_last_msg_time.setText("");
    }

    private boolean selected;
    public void setSelect(boolean selected) {
        this.selected = selected;
        if(selected) {
            setBackgroundColor(AppUtils.getColor2(context, R.color.background_select));
        } else {
            setBackgroundColor(AppUtils.getColor2(context, R.color.white));
        }
    }

    public TextView getTv_name() {
        return tv_name;
    }
}
