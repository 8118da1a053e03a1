/*
 * Shows one department row on the contacts page: a header with an avatar or text icon, a name, a
 * head count and an arrow, above a child container. On its first measure with a non-zero container
 * height, it pulls the container up by that height with a negative top margin and marks the row
 * collapsed. After that, setExpanded only flips the flag and the arrow image. The container, its
 * measured height and the bound model are exposed through getters.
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

import com.pelvevik.util.ViewUtils;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.DepartmentAndUsers;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 联系人页面的cell
 */
public class DepartmentTreeView extends RelativeLayout {

    private Context context = null;
    private DepartmentAndUsers departmentModel = null;
    /**
     * Last measured height of llayout_container. It starts at 0, so a container that measures 0
     * does not trigger the margin step.
     */
    private int contentHeight = 0;

    @Bind(R.id.llayout_container) LinearLayout llayout_container;
    @Bind(R.id.iv_arrow) ImageView iv_arrow; //箭头
    @Bind(R.id.tv_number) TextView tv_number; //人员个数
    @Bind(R.id.tv_name) TextView tv_name; //部门名称
    @Bind(R.id.ivIcon) ImageView ivIcon; //头像
    @Bind(R.id.tv_icon) TextView tv_icon; //文字头像
    @Bind(R.id.iv_angle) ImageView iv_angle; //底部的角
    @Bind(R.id.rlayout_top) RelativeLayout rlayout_top; //顶部的Layout

    private boolean expanded = true; //是否打开
    private boolean topMarginApplied = false; //是否已设置过底部布局的顶部 margin

    public DepartmentTreeView(Context context) {
        super(context);
        initView(context);
    }

    public DepartmentTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    //定义好大小准备布局
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //注意避免死循环
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //底部布局的高度有变化 ,则重新设置底部布局的顶部的 margin
        int mh = llayout_container.getMeasuredHeight();
        // Example: if the container first measures 300px, contentHeight becomes 300 and its top
        // margin -300, so it sits fully above its own slot and the arrow turns down.
        // topMarginApplied stops this from running again, so later height changes only update
        // contentHeight, not the margin.
        if (mh != contentHeight){
            contentHeight = mh;
            if (!topMarginApplied){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llayout_container.getLayoutParams();
                params.topMargin = -contentHeight;
                llayout_container.requestLayout();
                setExpanded(false);
                topMarginApplied = true;
            }
        }
    }


    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_child_department, this, true);
        // Must follow the inflate, because the binder looks the views up inside this layout;
        // setSelect then needs rlayout_top to be bound.
        ButterKnife.bind(this);
        setSelect(false);
    }

    //在选择的时候 有一个背景色
    public void setSelect(boolean select) {
        if (select) {
            rlayout_top.setBackgroundColor(AppUtils.getColor2(context, R.color.background_select));
        } else {
            rlayout_top.setBackgroundColor(AppUtils.getColor2(context, R.color.white));
        }
    }

    //2绑定布局
    public void bindData(DepartmentAndUsers model, int number, int level) {
        // Type -1 loads the image into ivIcon with a default drawable. Any other type writes the
        // name into the text icon, coloured by level. Neither branch changes which of the two icon
        // views is visible.
        if (model.getType() == -1){ //外部门, 组织, 显示出头像
            AppUtils2.loadRoundAvatar(ivIcon, model.getImg(), R.drawable.enterprise_default_icon);
        }else{ //内部门
            tv_icon.setText(model.getName()); //头像显示文字
            AppUtils2.setColorByIndex(tv_icon, level);
        }

        this.departmentModel = model;
        tv_name.setText(model.getName());
        tv_number.setText(number + "人");

        //设置头像的角色距离左边边距
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) iv_angle.getLayoutParams();
        //减25, 是为了使得角色刚好在头像的底部的正中间
        int estimateLeft = AppUtils.dpToPx(context, 45.0F) * level - ViewUtils.dpToPx(context, 25.0F);

        // leftMargin = 45dp × level − 25dp, in pixels: at level 2 on a 2.0-density screen that is
        // 180 − 50 = 130px, and level 0 gives −25dp.
        rl.leftMargin = estimateLeft;
        iv_angle.requestLayout();

        //只有在 这个部门下 有人员存在 或者子节点存在的情况下才显示箭头
        ArrayList<DepartmentAndUsers> items = model.getItems();
        // The arrow shows when the model has child items (null counts as none) or the head count
        // is above 0.
        int visi = (items != null && items.size() > 0) || number > 0 ? VISIBLE : GONE;
        iv_arrow.setVisibility(visi);

    }

    //设置内部门的文字头像颜色, 默认是透明的
    public void setIconBgColor(int color) {
        int height = ViewUtils.getDimensionPixels(context, R.dimen.text_icon_with_height);
        ViewUtils.setRoundBackground(tv_icon, height, color);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        iv_arrow.setImageResource(expanded ? R.drawable.up_arrow : R.drawable.down_arrow);
    }

    public RelativeLayout getRlayout_top() {
        return rlayout_top;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public DepartmentAndUsers getDepartmentModel() {
        return departmentModel;
    }

    public LinearLayout getLlayout_container() {
        return llayout_container;
    }
}
