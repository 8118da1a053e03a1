/*
 * Feedback screen where the user types text and taps submit, which sends the text together with
 * the app version code while a loading indicator shows. Empty text is rejected with a toast before
 * any request is made. The server's message is shown for any non-null response, and a positive
 * flag closes the screen. A null response and a request error both show the same fixed failure
 * text.
 */
package qz.cn.com.oa;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.params.FeedBackParam;

public class FeedBackActivity extends BaseActivity {
    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.tv_submit)
    TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // The header title, input hint and button label are set in code after binding.
        hv_head.setCenterText("意见反馈");
        et_content.setHint("请输入反馈内容");
        tv_submit.setText("提  交");
    }

    @OnClick(R.id.tv_submit)
    public void submit() {
        String content = et_content.getText().toString();
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast((Context) this, "请输入反馈内容");
        } else {
            sendFeedback(content);
        }
    }

    private void sendFeedback(String content) {
        showLoading();
        // The request carries the app version code alongside the typed text.
        FeedBackParam reportOperationProgressRequestData = new FeedBackParam(AppUtils.getAppVersionCode(this), content);
        AppUtils2.sendRequest(activity, reportOperationProgressRequestData, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel jYLibBaseBean) {
                if (jYLibBaseBean != null) {
                    AppUtils.showToast((Context) FeedBackActivity.this, jYLibBaseBean.getMsg());
                    if (jYLibBaseBean.getFlag() > 0) {
                        onBackPressed();
                    }
                } else {
                    AppUtils.showToast((Context) FeedBackActivity.this, "反馈添加失败");
                }
                // Loading is dismissed on every path, even after onBackPressed has already been
                // called.
                dismissLoading();
            }

            @Override
            public void onError(int errorCode, String msg) {
                AppUtils.showToast((Context) FeedBackActivity.this, "反馈添加失败");
                dismissLoading();
            }
        });

    }
}
