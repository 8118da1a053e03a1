/*
 * Provides an overlay with three states: a centred spinner while loading, an icon with a message
 * when there is nothing to show, and fully hidden. init builds every child in code: a vertical
 * LinearLayout holding the icon and text, centred in this RelativeLayout, and a ProgressBar
 * centred on top of it. showLoading, both setAlert overloads and hide each set the visibility of
 * every child and of the view itself. Because each call fully defines the visible state, they can
 * be called in any order.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class MyEmptyView extends RelativeLayout {

    private ProgressBar progressBar;
    private TextView text;
    private ImageView icon;
    private Context context;


    public MyEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyEmptyView(Context context) {
        this(context, null);
    }

    /**
     * textColor is a color resource id resolved through AppUtils.getColor2, not a packed ARGB
     * value.
     */
    public void setIconAndTextColor(int iconRes, int textColor) {
        this.icon.setImageResource(iconRes);
        text.setTextColor(AppUtils.getColor2(context, textColor));
    }

    /**
     * Runs from the constructor. Every other method dereferences the fields assigned here.
     */
    public void init(Context context) {
        this.context = context;
        //文字居中
        LinearLayout llayout = new LinearLayout(context);
        llayout.setOrientation(LinearLayout.VERTICAL);
        llayout.setGravity(Gravity.CENTER);

        //图片
        LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                AppUtils.dpToPx(context, 70));
        // The icon is 70dp high with wrapped width, and it starts hidden until setAlert shows it.
        icon = new ImageView(context);
        icon.setImageResource(R.drawable.placeholder_vesper_empty);
        icon.setLayoutParams(tvParam);
        icon.setVisibility(View.GONE);
        llayout.addView(icon);

        //文字
        LinearLayout.LayoutParams tvParam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParam2.topMargin = AppUtils.dpToPx(context, 3);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("");
        text.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
        text.setLayoutParams(tvParam2);
        text.setVisibility(View.GONE);
        llayout.addView(text);


        //完成一个居中布局，并添加到屏幕中央
        LayoutParams tvParam3 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParam3.addRule(RelativeLayout.CENTER_IN_PARENT);
        llayout.setLayoutParams(tvParam3);
        addView(llayout);

        //完成进度条的初始化
        LayoutParams progressBarParams = new LayoutParams(100, 100);
        // The spinner is 100 by 100 raw pixels, not dp, so its apparent size changes with screen
        // density. It is added after the LinearLayout, so it draws above it where they overlap.
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setLayoutParams(progressBarParams);
        addView(progressBar);

        AppUtils2.showEmptyIcon(this);
    }


    public void setAlert(String alert) {
        text.setVisibility(View.VISIBLE);
        text.setText(alert);
        icon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    /**
     * alert is a string resource id, which TextView.setText(int) resolves.
     */
    public void setAlert(int alert) {
        text.setVisibility(View.VISIBLE);
        text.setText(alert);
        icon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    /**
     * These getters expose the inner views so callers can restyle the text and icon directly.
     */
    public TextView getTv() {
        return text;
    }

    public ImageView getIv() {
        return icon;
    }

    public void showLoading() {
        text.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        icon.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        text.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        icon.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }
}
