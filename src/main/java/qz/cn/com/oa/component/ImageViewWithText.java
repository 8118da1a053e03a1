/*
 * A centered icon above or beside a text, inflated from layout_imageviewtext and bound with
 * ButterKnife. The constructor copies the icon and text from the ImageViewWithText XML attributes,
 * and setTextContent changes the text later.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import qz.cn.com.oa.R;

/**
 *  带文本的ImageView
 *
 * */
public class ImageViewWithText extends LinearLayout {
    // 控件显示图标
    @Bind(R.id.iv_igt_icon) ImageView iv_igt_icon;
    // 控件显示的文本类容
    @Bind(R.id.tv_igt_text) TextView tv_igt_text;
    /**
     * @param  context 上下文
     * @param  attrs 属性
     * */
    public ImageViewWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 使用内置的布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_imageviewtext, this, true);
        // 将this 注入到ButterKnife
        ButterKnife.bind(this,view);
        // 内容居中
        setGravity(Gravity.CENTER);
        // 读取
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageViewWithText);
        // 图标处理
        Drawable iconDrawable =a.getDrawable(1);
        // Index 1 is the icon and index 0 the text; either one keeps the layout's default when its
        // attribute is absent.
        if(iconDrawable != null){
            iv_igt_icon.setImageDrawable(iconDrawable);
        }
        String textContent = a.getString(0);
        if(textContent != null){
            tv_igt_text.setText(textContent);
        }
        // 释放
        a.recycle();
    }
    /**
     * 设置内容文本
     * */
    public void setTextContent(String str){
        // Replaces the text set from XML.
        tv_igt_text.setText(str);
    }
}
