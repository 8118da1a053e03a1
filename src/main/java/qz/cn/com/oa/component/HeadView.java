/*
 * A title bar that inflates activity_head into itself, binds its children with ButterKnife, then
 * styles them from XML attributes. The return icon and the back text both call onBackPressed when
 * the context is an Activity. Setters and getters let a screen change the title, the back text,
 * the right icon and text, add its own views, and attach an alert dialog to the title.
 */
package qz.cn.com.oa.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import qz.cn.com.oa.R;
import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.util.AppUtils2;

public class HeadView extends LinearLayout {
    @Bind(R.id.v_return)
    ImageView v_return;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_goto) ImageView iv_goto;
    @Bind(R.id.tv_action) TextView tv_action;
    @Bind(R.id.tv_back) TextView tv_back;
    @Bind(R.id.ivLeft) ImageView ivLeft; // icon
    @Bind(R.id.llayout_center_content) LinearLayout llayout_content;
    @Bind(R.id.lLayoutRight) LinearLayout lLayoutRight; // 右侧的布局
    // 内容布局，非线性布局
    private RelativeLayout contentLayout = null;
    /**
     * Used for Activity back presses and for building dialogs.
     */
    private Context context;

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 使用内置的布局
        LayoutInflater.from(context).inflate(R.layout.activity_head,this,true);
        // 将this 注入到ButterKnife
        this.context = context;
        // Binding must follow inflation because the bound views only exist once the layout is
        // inflated.
        ButterKnife.bind(this, this);
        // contentLayout is looked up by hand for addRightView.
        contentLayout = (RelativeLayout) findViewById(R.id.rlayout_content);
        // 接着需要读取绿的属性
        applyAttributes(attrs);
        // Starts without the alert icon and with no click listener on the title.
        setIsShowAlertIcon(false);
        // Every HeadView gets the id hv_head, replacing any android:id from XML.
        setId(R.id.hv_head);
    }

    public HeadView(Context context) {
        // Without attributes applyAttributes does nothing and the layout defaults stay.
        this(context,null);
    }

    /***
     * 从属性资源中读取资源
     * */
    private void applyAttributes(AttributeSet attrs) {
        if(attrs != null){
            // 读取
            TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.headview);
            // Indices are positions in the headview styleable: 0 action text, 1 right icon, 2 left
            // arrow visible, 3 action text visible, 4 right icon visible, 5 title.
            Drawable iconDrawable = a.getDrawable(1);
            if(iconDrawable != null){
                iv_goto.setImageDrawable(iconDrawable);
            }
            // 中心标题
            String centerText = a.getString(5);
            if(centerText != null){
                tv_title.setText(centerText);
            }
            // 右侧文本
            String textAction = a.getString(0);
            if(textAction != null){
                tv_action.setText(textAction);
            }
            //  右侧文本的显示和隐藏
            boolean isGoTextVisible = a.getBoolean(3,false);
            // Visibility is applied even when the attribute is absent, so from XML the action text
            // and right icon are hidden unless set to true.
            tv_action.setVisibility(isGoTextVisible?View.VISIBLE: View.GONE);
            // 左侧箭头的显示和隐藏
            boolean isLeftIcuVisible = a.getBoolean(2,true);
            v_return.setVisibility(isLeftIcuVisible?View.VISIBLE: View.GONE);
            // 右侧箭头的显示和隐藏
            boolean ISGOVisible = a.getBoolean(4,false);
            iv_goto.setVisibility(ISGOVisible?View.VISIBLE: View.GONE);
            // 释放
            a.recycle();
        }
    }
    /**
     * 左侧箭头是否显示
     * */
    public void setLeftIconVisible(boolean isVisible){
        v_return.setVisibility(isVisible?View.VISIBLE: View.GONE);
    }
    /**
     * 右侧的文本是否显示
     * */
    public void setRightTextVisible(boolean isVisible){
        tv_action.setVisibility(isVisible?View.VISIBLE: View.GONE);
    }
    /**
     * 设置右侧文本
     * */
    public void setRightText(int resId){
        tv_action.setText(resId);
    }
    /**
     * 添加回退的方法
     * */
    @OnClick(R.id.v_return)
    public void  back(){
        if(context instanceof Activity){
            // onBackPressed can throw IllegalStateException, such as after the fragment state is
            // saved; the trace is printed instead of crashing.
            try{
                ((Activity) context).onBackPressed();
            }catch (IllegalStateException exception){
                exception.printStackTrace();
            }
        }
    }
    /**
     * 添加文本的返回方法
     * */
    @OnClick(R.id.tv_back)
    public void back1(){
        if(context instanceof Activity){
            try{
                ((Activity) context).onBackPressed();
            }catch (IllegalStateException exception){
                exception.printStackTrace();
            }
        }
    }
    /**
     * 设置中心的布局控件
     * @param view 视图
     * */
    public void setCenterView(View view){
        // 首先清楚了当前的中控件
        llayout_content.removeAllViews();
        // Clearing first keeps exactly one custom view in the center.
        llayout_content.addView(view,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
    }
    /**
     * 设置中心布局的文本
     * @param text 文本
     * */
    public void setCenterText(String text){
        // 首先清楚了当前的中控件
        llayout_content.removeAllViews();
        tv_title.setText(text);
    }
    /**
     * 设置中心布局的文本
     * @param resId 文本Id
     * */
    public void setCenterText(int resId){
        // Unlike the String overload, this one does not remove views from the center layout.
        tv_title.setText(resId);
    }
    /**
     * 设置右侧图标的显示和隐藏
     * */
    public void setRightIconVisible(int visibility){
        // Takes a View visibility constant such as View.GONE rather than a boolean.
        iv_goto.setVisibility(visibility);
    }
    /**
     * 设置右侧图标图表
     * */
    public void setRightIcon(int resId){
        iv_goto.setImageResource(resId);
    }
    /**
     *  获取右侧的按钮
     * */
    public ImageView getIv_goto() {
        return iv_goto;
    }
    /**
     * 设置右侧图标点击事件
     * */
    public void setRightOnClickListener(View.OnClickListener listener) {
        //注意监听器是的绑定
        iv_goto.setOnClickListener(listener);
    }
    /**
     * 获取左侧的图标
     * */
    public ImageView getIvLeft() {
        return ivLeft;
    }
    /**
     * 获取右侧的文本
     * */
    public TextView getTv_action() {
        return tv_action;
    }

    /**
     * 设置右侧文本点击事件
     * */
    public void setRightTextOnClickListener(View.OnClickListener listener){
        tv_action.setOnClickListener(listener);
    }
    /**
     * 设置中心文本的图标显示和隐藏
     * */
    public void setIsShowAlertIcon(boolean isShowAlertIcon){
        AppUtils2.setAlertIcon(tv_title,isShowAlertIcon);
        // Dropping the listener here also removes any dialog set by setCenterAlert, so hiding the
        // icon disables the tap.
        tv_title.setOnClickListener(null);
    }
    /**
     * 设置中心图标的文本和图标显示
     * */
    public void setCenterAlert(final int alertRes){
        // -1 means no alert; any other value is used as a string resource shown as HTML in the
        // dialog.
        boolean isShow = alertRes != -1;
        setIsShowAlertIcon(isShow);
        if(isShow){
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each tap, with only the confirm button, which
                    // dismisses it.
                    final ButtonDialog bd = new ButtonDialog(context);
                    bd.hideCancelButton();
                    bd.setContentHtmlRes(alertRes);
                    bd.setSureResAndListener(R.string.i_konw, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bd.dismiss();
                        }
                    });
                    bd.show();
                }
            });
        }
    }
    /**
     * 添加新的视图到右侧
     * */
    public void addRightView(View view){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Every view added here gets the same rules, so several of them sit at the same right edge
        // and overlap.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contentLayout.addView(view,params);
    }

    public LinearLayout getlLayoutRight() {
        return lLayoutRight;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    /**
     * 额... 注意可以直接设置文本描述显示
     * */
    public  void setBackText(String text){
        tv_back.setText(text);
    }
    /**
     * 额... 注意可以直接设置文本描述显示
     * */
    public  void setBackText(int resId){
        tv_back.setText(resId);
    }

}
