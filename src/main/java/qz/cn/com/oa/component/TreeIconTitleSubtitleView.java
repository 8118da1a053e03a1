/*
 * Clickable tree row that inflates its layout, binds six children and reads checked and unchecked
 * drawables from the iconTitleSubtitle attributes. setLevel indents the angle icon according to
 * depth, and setRightCheck swaps the right icon between the two stored drawables. setSelectBg
 * replaces the background with a flat selected or white colour, and the remaining setters and
 * getters pass text or expose child views.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;

/**
 * 树形结构标题与副标题的控件
 */
public class TreeIconTitleSubtitleView extends LinearLayout {

    @Bind(R.id.iv_angle)
    ImageView iv_angle;
    @Bind(R.id.ivIcon)
    ImageView ivIcon;
    @Bind(R.id.tv_icon)
    TextView tv_icon;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_subtitle)
    TextView tv_subtitle;
    @Bind(R.id.iv_right)
    ImageView iv_right;

    /**
     * Kept from init for the dp and colour lookups in setLevel and setSelectBg.
     */
    private Context context = null;

    /**
     * Both stay null when there are no attrs or the attributes are absent; setRightCheck then sets
     * a null drawable, which clears the image.
     */
    private Drawable checkedIcon = null;
    private Drawable uncheckedIcon = null;

    public TreeIconTitleSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TreeIconTitleSubtitleView(Context context) {
        this(context, null);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param attrs   自定义属性
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // A clickable background; once setSelectBg is called it is replaced by a flat colour,
        // which drops the pressed feedback of bg_white_click.
        setBackgroundResource(R.drawable.bg_white_click);
        ViewUtils.inflateInto(this, R.layout.layout_tree_icon_title_subtitle);

        // Binding must follow inflateInto so the ids resolve among the newly inflated children.
        ButterKnife.bind(this, this);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.iconTitleSubtitle);
            // Indices 3 and 4 of iconTitleSubtitle hold the checked and unchecked icons; lower
            // indices are not read here.
            checkedIcon = ta.getDrawable(3);
            uncheckedIcon = ta.getDrawable(4);

            ta.recycle();
        }
    }

    /**
     * @param level 层级
     */
    public void setLevel(int level) {
        // The cast requires iv_angle's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_angle.getLayoutParams();
        // The left margin is 45dp times level minus 25dp: level 1 gives 20dp, level 2 gives 65dp
        // and level 0 gives -25dp. The 45dp is converted once and then multiplied by the level.
        params.leftMargin = AppUtils.dpToPx(context, 15 + 15 + 15) * level
                - ViewUtils.dpToPx(context, 5 + 20);
        // The LayoutParams are changed in place, so a layout has to be requested for the new
        // margin to show.
        iv_angle.requestLayout();
    }

    /**
     * 设置左侧字
     *
     * @param txt 内容
     */
    public void setIconText(String txt) {
        tv_icon.setText(txt);
    }

    /**
     * @param title 设置标题
     */
    public void setTitle(String title) {
        tv_name.setText(title);
    }

    /**
     * @return 获取标题
     */
    public String getTitle() {
        // Returns the text currently shown, so a row whose title was never set yields the layout's
        // text or an empty string.
        return tv_name.getText().toString();
    }

    /**
     * @return 获取副标题
     */
    public String getSubtitle() {
        return tv_subtitle.getText().toString();
    }

    /**
     * @param subtitle 副标题
     */
    public void setSubTitle(String subtitle) {
        tv_subtitle.setText(subtitle);
    }

    /**
     * @param resid 标题文本资源
     */
    public void setTitle(int resid) {
        tv_name.setText(resid);
    }

    /**
     * @param resid 副标题文本资源
     */
    public void setSubTitle(int resid) {
        tv_subtitle.setText(resid);
    }

    /**
     * @param visible 是否可见
     */
    public void setRightIconVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden icon takes no space in the row.
        iv_right.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * @param checked 是否选中
     */
    public void setRightCheck(boolean checked) {
        iv_right.setImageDrawable(checked ? checkedIcon : uncheckedIcon);
    }

    /**
     * @param selected 是否选择背景
     */
    public void setSelectBg(boolean selected) {
        if (selected) {
            setBackgroundColor(AppUtils.getColor2(this.context, R.color.background_select));
        } else {
            setBackgroundColor(AppUtils.getColor2(this.context, R.color.white));
        }
    }

    /**
     * @param resid 右图标
     */
    public void setRightIcon(int resid) {
        iv_right.setImageResource(resid);
    }

    public ImageView getIvIcon() {
        return ivIcon;
    }

    public TextView getTv_icon() {
        return tv_icon;
    }

    public ImageView getIv_right() {
        return iv_right;
    }

}
