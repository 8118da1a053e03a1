package qz.cn.com.oa;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.params.WorkFlowApproveParam;

/**
 * 同意、驳回、不同意请求理由
 */
public class ApprovalResponseActivity extends BaseActivity {
    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.et_content)
    EditText et_content;
    /**
     * Both stay -1 if the extras are missing and are then sent unchanged in the approve request.
     */
    private int approvalId = -1;
    private int status = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_response);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Only status 1, 2 or 3 sets a label. Any other value leaves it empty, so the title becomes
     * just "理由".
     */
    private void initView() {
        approvalId = getIntent().getIntExtra("ID", -1);
        status = getIntent().getIntExtra("status", -1);
        String actionName = "";
        if (status == 1) {
            actionName = "同意";
        } else if (status == 2) {
            actionName = "驳回";
        } else if (status == 3) {
            actionName = "拒绝";
        }
        String title = String.format("%s理由", actionName);
        String hint = String.format("请输入%s此申请的理由", actionName);
        hv_head.setCenterText(title);
        et_content.setHint(hint);
    }


    @OnClick(R.id.tv_submit)
    public void submit() {
        // Empty text is allowed and is sent as an empty reason.
        String content = et_content.getText().toString();
        showLoading();
        WorkFlowApproveParam param = new WorkFlowApproveParam(status, approvalId, content);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel result) {
                // The toast shows the server message whether the flag is positive or not.
                AppUtils.showToast(ApprovalResponseActivity.this, result != null ? result.getMsg() : "提交失败！");
                dismissLoading();
                // Only flag > 0 finishes the screen, returning isSuccess=true to the caller.
                if (result != null && result.getFlag() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSuccess", true);
                    ActivityLauncher.finishWithResult(ApprovalResponseActivity.this, bundle);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                AppUtils.showToast(ApprovalResponseActivity.this, "提交失败！");
                dismissLoading();
            }
        });
    }
}
