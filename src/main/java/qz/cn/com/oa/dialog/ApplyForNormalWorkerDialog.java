/*
 * Shows a progress dialog for applying to join as a regular worker. The three steps are shown by
 * step images, two connector dots, labels and a submit button. setStep repaints all of these for
 * one of four states. onSubmit then uses the stored step to decide whether to report to the
 * RangeCallback or just close. The constructor binds views before anything else touches them, so
 * setStep is usable as soon as the dialog is built.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import qz.cn.com.oa.R;
import listener.RangeCallback;
import qz.cn.com.oa.util.AppUtils;

/**
 * 申请加入成为正式工作
 */
public class ApplyForNormalWorkerDialog extends BaseDialog{

    @Bind(R.id.iv_step_1)
    ImageView iv_step_1;
    @Bind(R.id.iv_step_2)
    ImageView iv_step_2;
    @Bind(R.id.iv_step_3)
    ImageView iv_step_3;

    @Bind(R.id.iv_dot_1)
    ImageView iv_dot_1;
    @Bind(R.id.iv_dot_2)
    ImageView iv_dot_2;

    @Bind(R.id.tv_step_1)
    TextView tv_step_1;
    @Bind(R.id.tv_step_2)
    TextView tv_step_2;
    @Bind(R.id.tv_step_3)
    TextView tv_step_3;

    @Bind(R.id.tv_submit)
    TextView tv_submit;

    /**
     * Stays at -1 until setStep is called. A submit click before then takes the dismiss branch, as
     * long as a listener is set.
     */
    private int step = -1;
    /**
     * Receives the submit result as onRangeChanged(step, 0). The second argument is always 0.
     */
    private RangeCallback listener;
    /**
     * 构造函数
     *
     */
    public ApplyForNormalWorkerDialog(Context context, RangeCallback listener) {
        super(context);

        setContentView(R.layout.dialog_applay_for_normal_worker);
        ButterKnife.bind(this);
        // The width is 88% of the screen; for example, 1080 px gives (int)950.4 = 950 px. The
        // height wraps the content.
        setWindowSize((int) (screenWidth * 0.88),WindowManager.LayoutParams.WRAP_CONTENT);

        this.listener = listener;
    }

    /**
     * 显示不同的 步骤
     * @param step
     */
    public void setStep(int step){
        // The step is stored before the switch. A value outside 1 to 4 is still kept for onSubmit,
        // but it leaves every view as it was.
        this.step = step;

        // Every case sets the same set of views: three step images, two dots, three label colors,
        // three labels, and the button text and background. So switching between states leaves
        // nothing from the previous one.
        switch (step){
            case 1: //申请加入企业
                iv_step_1.setImageResource(R.drawable.apply_for_worker_step1);
                iv_step_2.setImageResource(R.drawable.apply_for_worker_step2_not_start);
                iv_step_3.setImageResource(R.drawable.apply_for_worker_step3_not_start);

                iv_dot_1.setImageResource(R.drawable.apply_for_worker_dot_blue);
                iv_dot_2.setImageResource(R.drawable.apply_for_worker_dot_gray);

                tv_step_1.setTextColor(AppUtils.getColor2(context,R.color.colorPrimary));
                tv_step_2.setTextColor(AppUtils.getColor2(context,R.color.light_gray_bg2));
                tv_step_3.setTextColor(AppUtils.getColor2(context,R.color.light_gray_bg2));

                tv_step_1.setText("申请加入企业");
                tv_step_2.setText("审核中");
                tv_step_3.setText("审核通过");

                tv_submit.setText("申请加入");
                tv_submit.setBackgroundResource(R.drawable.bg_orange_big_corner);
                break;
            case 2: // 审核中
                iv_step_1.setImageResource(R.drawable.apply_for_worker_step1_check);
                iv_step_2.setImageResource(R.drawable.apply_for_worker_step2_aduiting);
                iv_step_3.setImageResource(R.drawable.apply_for_worker_step3_not_start);

                iv_dot_1.setImageResource(R.drawable.apply_for_worker_dot_blue);
                iv_dot_2.setImageResource(R.drawable.apply_for_worker_dot_gray);

                tv_step_1.setTextColor(AppUtils.getColor2(context,R.color.colorPrimary));
                tv_step_2.setTextColor(AppUtils.getColor2(context,R.color.orange));
                tv_step_3.setTextColor(AppUtils.getColor2(context,R.color.light_gray_bg2));

                tv_step_1.setText("申请加入企业");
                tv_step_2.setText("审核中");
                tv_step_3.setText("审核通过");

                tv_submit.setText("等待审核中...");
                tv_submit.setBackgroundResource(R.drawable.bg_light_gray_big_corner);
                break;
            // Rejected state: the second dot and the last two labels turn red, and the button only
            // confirms.
            case 3: //审核未通过
                iv_step_1.setImageResource(R.drawable.apply_for_worker_step1_check);
                iv_step_2.setImageResource(R.drawable.apply_for_worker_step2_aduit_failed);
                iv_step_3.setImageResource(R.drawable.apply_for_worker_step3_failed);

                iv_dot_1.setImageResource(R.drawable.apply_for_worker_dot_blue);
                iv_dot_2.setImageResource(R.drawable.apply_for_worker_dot_red);

                tv_step_1.setTextColor(AppUtils.getColor2(context,R.color.colorPrimary));
                tv_step_2.setTextColor(AppUtils.getColor2(context,R.color.light_red));
                tv_step_3.setTextColor(AppUtils.getColor2(context,R.color.light_red));

                tv_step_1.setText("申请加入企业");
                tv_step_2.setText("审核结束");
                tv_step_3.setText("审核未通过");

                tv_submit.setText("确定");
                tv_submit.setBackgroundResource(R.drawable.bg_light_red_big_corner);
                break;
            // Approved state: the last label turns green, and the button leads on to the home
            // page.
            case 4: // 审核通过
                iv_step_1.setImageResource(R.drawable.apply_for_worker_step1_check);
                iv_step_2.setImageResource(R.drawable.apply_for_worker_step2_aduit_success);
                iv_step_3.setImageResource(R.drawable.apply_for_worker_step3_success);

                iv_dot_1.setImageResource(R.drawable.apply_for_worker_dot_blue);
                iv_dot_2.setImageResource(R.drawable.apply_for_worker_dot_orange);

                tv_step_1.setTextColor(AppUtils.getColor2(context,R.color.colorPrimary));
                tv_step_2.setTextColor(AppUtils.getColor2(context,R.color.orange));
                tv_step_3.setTextColor(AppUtils.getColor2(context,R.color.light_green));

                tv_step_1.setText("申请加入企业");
                tv_step_2.setText("审核通过");
                tv_step_3.setText("加入成功");

                tv_submit.setText("进入首页");
                tv_submit.setBackgroundResource(R.drawable.bg_light_green_big_corner);
                break;
        }

    }

    /**
     * 提交按钮
     */
    @OnClick(R.id.tv_submit)
    public void onSubmit(){

        // With no listener, a click does nothing at all, not even dismiss.
        if(listener != null){
            // Only the apply step (1) and the approved step (4) hand off to the listener. The
            // dialog stays open, and the listener decides what happens next.
            if(step == 1 || step == 4){
                listener.onRangeChanged(step,0);
            }else {
                // The waiting (2), rejected (3) and unset states just close the dialog.
                dismiss();
            }
        }
    }

}
