/*
 * Shows the outcome of a sign-in or sign-out passed as the "sign" extra. Punch type 1 gets the
 * blue sign-in background, icon and text; any other value gets the purple sign-out ones. A tap
 * anywhere on the content layout goes back.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.model.bean.QuickSignModel;

public class SignResultActivity extends BaseActivity {

    private QuickSignModel signModel;
    @Bind(R.id.rlLayoutContent)
    RelativeLayout rlLayoutContent;
    @Bind(R.id.iv_icon)
    ImageView iv_icon;
    @Bind(R.id.tv_result)
    TextView tv_result;
    @Bind(R.id.tv_time)
    TextView tv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full screen is requested before super.onCreate and before the content view is set.
        AppUtils.setFullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_result);
        ButterKnife.bind(this);
        // The extra must be present; a null model fails on the next line.
        signModel = (QuickSignModel) getIntent().getSerializableExtra("sign");
        if (signModel.getPunchType() == 1) {
            rlLayoutContent.setBackgroundResource(R.drawable.bg_blue_gradient);
            iv_icon.setImageResource(R.drawable.sign_in_result_icon);
            tv_result.setText("签到成功");
        } else {
            rlLayoutContent.setBackgroundResource(R.drawable.bg_purple_gradient);
            iv_icon.setImageResource(R.drawable.sign_out_result_icon);
            tv_result.setText("签退成功");
        }
        // Takes characters 11 to 15, the HH:mm part of a "yyyy-MM-dd HH:mm:ss" style time; a
        // string shorter than 16 characters throws.
        tv_time.setText(signModel.getPunchTime().substring(11, 16));
    }

    @OnClick(R.id.rlLayoutContent)
    public void back() {
        onBackPressed();
    }
}
