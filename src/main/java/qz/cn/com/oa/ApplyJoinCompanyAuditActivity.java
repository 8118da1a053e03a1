/*
 * Shows one application to join the company and lets the reviewer act on it according to its
 * status. The application and its status come from intent extras, and three rows show name, phone
 * number and apply time. A fourth row and the bottom buttons change with status: 0 offers agree
 * and disagree, 1 shows the deal time only, and 2 shows the deal time and, unless the item is
 * cancelled, a revoke-reject button. Every action that succeeds ends with finishWithResult
 * carrying a boolean that says which outcome happened.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;
import com.pelvevik.util.listener.IndexChangeListener;

import qz.cn.com.oa.component.BottomButtonView;
import qz.cn.com.oa.component.IconTitleSubtitleView;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.model.ApplyJoinCompanyItem;
import qz.cn.com.oa.model.params.ApplyJoinCompanyApprovalParam;
import qz.cn.com.oa.model.params.ApplyJoinCompanyRevokeRejectParam;

public class ApplyJoinCompanyAuditActivity extends BaseActivity
{

    @Bind(R.id.iconTitleSubtitle1)
    IconTitleSubtitleView iconTitleSubtitle1;
    @Bind(R.id.iconTitleSubtitle2)
    IconTitleSubtitleView iconTitleSubtitle2;
    @Bind(R.id.iconTitleSubtitle3)
    IconTitleSubtitleView iconTitleSubtitle3;
    @Bind(R.id.iconTitleSubtitle4)
    IconTitleSubtitleView iconTitleSubtitle4;
    @Bind(R.id.bbv)
    BottomButtonView bbv;
    /**
     * The application shown, read from the "item" serializable extra. initReceiver reads it at
     * once, so the extra must be present.
     */
    private ApplyJoinCompanyItem item = null;
    /**
     * Decision state from the "status" extra, defaulting to 0 when it is absent. Only 0, 1 and 2
     * change the bottom area.
     */
    private int status = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_join_company_audit);
        ButterKnife.bind(this);
        // Must come before initReceiver, which reads item and status.
        readIntentExtras();
        initReceiver();
    }

    private void initReceiver()
    {
        iconTitleSubtitle1.setTitle(item.getName());
        iconTitleSubtitle2.setTitle(item.getPhoneNumber());
        iconTitleSubtitle3.setTitle(item.getApplyTime());

        // Status 0 hides the fourth row and offers two buttons: index 0 is agree and index 1 is
        // disagree, in the order of the resource arrays.
        if (status == 0)
        {
            bbv.setVisibility(View.VISIBLE);
            iconTitleSubtitle4.setVisibility(View.GONE);
            bbv.addButtonsFromResources(new int[]{R.string.agree1, R.string.disagree}, new int[]{R.drawable.tick_icon, R.drawable.reject_icon});
            bbv.setPosListener(new IndexChangeListener()
            {
                @Override
                public void onIndexChanged(int index)
                {
                    if (index == 0)
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.getID());
                        // Request code 111 must match the check in onActivityResult, which turns
                        // the agree screen's OK result into this screen's own result.
                        ActivityLauncher.startActivityForResult(activity, ApplyJoinCompanyAgreeActivity.class, bundle, 111);
                    }
                    else if (index == 1)
                    {
                        showRejectDialog();
                    }
                }
            });
        }
        else if (status == 1)
        {
            iconTitleSubtitle4.setVisibility(View.VISIBLE);
            iconTitleSubtitle4.setTitle(item.getDealTime());
            iconTitleSubtitle4.setSubTitle(R.string.agree_time);
            bbv.setVisibility(View.GONE);
        }
        else if (status == 2)
        {
            iconTitleSubtitle4.setVisibility(View.VISIBLE);
            iconTitleSubtitle4.setTitle(item.getDealTime());
            iconTitleSubtitle4.setSubTitle(R.string.reject_time);
            // The revoke button appears only for rejected items that are not cancelled. A
            // cancelled item shows no buttons.
            if (!item.getIsCancel())
            {
                bbv.setVisibility(View.VISIBLE);
                bbv.setValues(new int[]{R.string.revoke_reject});
                bbv.setPosListener(new IndexChangeListener()
                {
                    @Override
                    public void onIndexChanged(int i)
                    {
                        // Any tap on the single revoke button goes to the confirmation dialog. The
                        // index is not checked.
                        registerOffsiteReceiver();
                    }
                });
            }
            else
            {
                bbv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Despite its name, shows a confirmation dialog. Only the sure button is wired, and it starts
     * the revoke request.
     */
    private void registerOffsiteReceiver()
    {
        final ButtonDialog dialog = new ButtonDialog(activity);
        dialog.setContentRes(R.string.apply_join_revoke_reject_alert);
        dialog.setSureListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                unregisterOffsiteReceiver();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Despite its name, sends the revoke-reject request for this item's id.
     */
    private void unregisterOffsiteReceiver()
    {
        ApplyJoinCompanyRevokeRejectParam param = new ApplyJoinCompanyRevokeRejectParam(item.getID());
        AppUtils2.sendRequest(activity, param, new HttpCallback()
        {
            @Override
            public void onSuccess(BaseModel baseModel)
            {
                // The server message is shown whatever the flag. The screen closes with
                // isRevokeRejectApply only when the flag is positive.
                AndroidUtil.showToast(activity, baseModel.getMsg());
                if (baseModel.getFlag() > 0)
                {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isRevokeRejectApply", true);
                    ActivityLauncher.finishWithResult(ApplyJoinCompanyAuditActivity.this, bundle);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                AndroidUtil.showToastRes(activity, R.string.apply_join_revoke_reject_fail_alert);
            }
        });
    }

    private void showRejectDialog()
    {
        final ButtonDialog dialog = new ButtonDialog(activity);
        dialog.setContentRes(R.string.apply_join_reject_alert);
        dialog.setSureListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                reject();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends status 2 for this item with only the id set. It carries no department, place or ID
     * card, unlike the agree request.
     */
    private void reject()
    {
        ApplyJoinCompanyApprovalParam param = new ApplyJoinCompanyApprovalParam();
        param.setId(item.getID());
        param.setStatus(2);
        AppUtils2.sendRequest(activity, param, new HttpCallback()
        {
            @Override
            public void onSuccess(BaseModel baseModel)
            {
                // As with revoke, the message is always shown, and only a positive flag closes the
                // screen with isApplyReject.
                AndroidUtil.showToast(activity, baseModel.getMsg());
                if (baseModel.getFlag() > 0)
                {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isApplyReject", true);
                    ActivityLauncher.finishWithResult(ApplyJoinCompanyAuditActivity.this, bundle);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                AndroidUtil.showToastRes(activity, R.string.apply_join_reject_fail_alert);
            }
        });
    }

    private void readIntentExtras()
    {
        status = getIntent().getIntExtra("status", 0);
        item = (ApplyJoinCompanyItem) getIntent().getSerializableExtra("item");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the agree screen started with code 111 closes this screen,
        // passing isApplyAgree on. A cancelled agree screen leaves this one open.
        if (resultCode == RESULT_OK && requestCode == 111)
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isApplyAgree", true);
            ActivityLauncher.finishWithResult(this, bundle);
        }
    }
}
