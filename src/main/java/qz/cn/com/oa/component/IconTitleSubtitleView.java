/*
 * A row that shows an icon, a title, a subtitle and a right-hand container for extra views. The
 * constructor inflates layout_icon_title_subtitle into the view, binds the children with
 * ButterKnife, then applies the iconTitleSubtitle XML attributes. Public setters and getters
 * change the texts or reach the icon and title later.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.LayoutParamsFactory;

public class IconTitleSubtitleView extends BaseLinearLayout {
    @Bind(R.id.ivUserIcon) ImageView ivUserIcon;// 用户头像
    @Bind(R.id.tvName) TextView tvName; // 名称
    @Bind(R.id.tvSubTitle) TextView tvSubTitle; // 子标题
    @Bind(R.id.llayout_right_content) LinearLayout llayout_right_content; // 右侧的内容

    public IconTitleSubtitleView(Context context) {
        this(context,null);
    }

    public IconTitleSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }
    /**
     * 初始化View
     * */
    private void initView(Context context, AttributeSet attrs) {
        // Inflation must come before bind, because bind looks the children up in the inflated
        // layout.
        ViewUtils.inflateInto(this,R.layout.layout_icon_title_subtitle);
        ButterKnife.bind(this,this);
        if(attrs != null){
            // 读取自定义属性
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.iconTitleSubtitle);
            // 头像处理
            Drawable iconDrawable =a.getDrawable(0);
            // Set even when the attribute is missing, so a null drawable clears any icon from the
            // layout.
            ivUserIcon.setImageDrawable(iconDrawable);
            String titleText = a.getString(1);
            // An empty or missing title keeps whatever text the layout already holds.
            if(!TextUtils.isEmpty(titleText)){
                tvName.setText(titleText);
            }
            // 二级标题
            String subTitle = a.getString(2);
            // Without the attribute the subtitle is cleared to an empty string.
            if(subTitle != null){
                tvSubTitle.setText(subTitle);
            }else{
                tvSubTitle.setText("");
            }
            // 释放
            a.recycle();
        }
    }
    /**
     * 标题布局
     * */
    public TextView getTvName() {
        return tvName;
    }
    /**
     * 设置标题的文本
     * */
    public void setTitle(String title){
        tvName.setText(title);
    }
    /**
     * 设置子标题的文本
     * */
    public void setSubTitle(String title){
        tvSubTitle.setText(title);
    }
    /**
     * 设置标题的文本
     * */
    public void setTitle(int resId){
        tvName.setText(resId);
    }
    /**
     * 设置子标题的文本
     * */
    public void setSubTitle(int resId){
        tvSubTitle.setText(resId);
    }
    /**
     * 添加右侧视图
     * */
    public void addRightView(View view){
        // Views are appended in order with wrap-content params from LayoutParamsFactory.
        llayout_right_content.addView(view, LayoutParamsFactory.wrapContentParams());
    }
    /**
     * 获取ivUserIcon
     * */
    public ImageView getIvUserIcon(){
        return  ivUserIcon;
    }
}
