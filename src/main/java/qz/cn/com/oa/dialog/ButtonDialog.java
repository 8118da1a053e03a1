/*
 * Builds a prompt dialog with a message area, a centre container for extra views, and confirm and
 * cancel buttons. By default the cancel button closes the dialog, while the confirm button does
 * nothing until a listener is given. The setters write text and listeners straight onto the bound
 * views, so they work right after construction.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevik.util.LayoutParamsUtils;
import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;

/**
 * 带确定、取消按钮的提示对话框
 */
public class ButtonDialog extends BaseDialog{

    @Bind(R.id.tvSure)
    TextView tvSure;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.tvCancle)
    TextView tvCancle;
    @Bind(R.id.rlayout_center_content)
    RelativeLayout rlayout_center_content;

    /**
     * 构造函数
     * @param context
     */
    public ButtonDialog(Context context){
        super(context);
        setContentView(R.layout.dialog_button);

        // The width is 75% of the screen; for example, 1080 px gives 810 px. The height wraps the
        // content.
        setWindowSize((int) (screenWidth * 0.75),WindowManager.LayoutParams.WRAP_CONTENT);

        ButterKnife.bind(this);
    }

    /**
     * 设置文本内容
     */
    public void setContent(String content){
        tv_content.setText(content);
    }

    /**
     * 设置资源文本内容
     */
    public void setContentRes(int resId){
        tv_content.setText(resId);
    }

    /**
     * 设置文本内容
     */
    public void setContentHtml(String content){
        // The HTML variants also switch the message to vertical centring. The plain-text setters
        // do not reset the gravity afterwards.
        tv_content.setGravity(Gravity.CENTER_VERTICAL);
        tv_content.setText(Html.fromHtml(content));
    }

    /**
     * 设置资源文本内容
     */
    public void setContentHtmlRes(int resId){
        String content = ViewUtils.getStringRes(context,resId);
        tv_content.setGravity(Gravity.CENTER_VERTICAL);
        tv_content.setText(Html.fromHtml(content));
    }

    /**
     * 添加视图到中间内容布局
     * @param view
     */
    public void addContentView(View view){
        // Views are added on top of whatever the layout already holds in the container, using the
        // layout params from LayoutParamsUtils.
        rlayout_center_content.addView(view, LayoutParamsUtils.createRelativeLayoutParams());
    }

    /**
     * 获取内容布局
     * @return
     */
    public RelativeLayout getCenterContent(){
        return rlayout_center_content;
    }

    /**
     * 取消按钮
     */
    @OnClick(R.id.tvCancle)
    public void cancle(){
        dismiss();
    }

    /**
     * 取消按钮
     */
    public TextView getCancelButton(){
        return tvCancle;
    }

    /**
     * 确定按钮
     */
    public TextView getSureButton(){
        return tvSure;
    }

    /**
     * 设置确定按钮
     */
    public void setSureTextAndListener(String text, View.OnClickListener clickListener){
        tvSure.setText(text);
        this.tvSure.setOnClickListener(clickListener);
    }

    /**
     * 设置确定按钮
     */
    public void setSureResAndListener(int textRes, View.OnClickListener clickListener){
        tvSure.setText(textRes);
        this.tvSure.setOnClickListener(clickListener);
    }

    /**
     * 隐藏取消按钮
     */
    public void hideCancelButton() {
        tvCancle.setVisibility(View.GONE);
    }

    /**
     * 设置确定按钮点击
     * @param clickListener
     */
    public void setSureListener(View.OnClickListener clickListener){
        // Replaces any earlier listener on the confirm button, so the last listener set wins. The
        // dialog does not close on its own unless the listener calls dismiss.
        this.tvSure.setOnClickListener(clickListener);
    }

    /**
     * 设置取消按钮
     */
    public void setCancelTextAndListener(String text, View.OnClickListener clickListener){
        tvCancle.setText(text);
        this.tvCancle.setOnClickListener(clickListener);
    }

    /**
     * 设置取消按钮点击
     * @param clickListener
     */
    public void setCancelListener(View.OnClickListener clickListener){
        // This replaces the bound listener that called cancle, so after this call a cancel tap
        // closes the dialog only if the new listener does so. setCancelTextAndListener has the
        // same effect.
        this.tvCancle.setOnClickListener(clickListener);
    }
}
