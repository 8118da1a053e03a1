/*
 * Shows one invitation the user sent, passed in as a serialized ApplyItem, and lets them withdraw
 * it while it is pending. It reuses the invite-me detail layout, gives the user row its own
 * subtitle, and adds a single repeal button only for status 0. Confirming in a ButtonDialog sends
 * a CancelApplyInviteParam for the item's ID. A positive server flag finishes the host with a
 * result so the launching list can refresh.
 */
package qz.cn.com.oa.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;
import com.pelvevik.util.listener.IndexChangeListener;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.BottomButtonView;
import qz.cn.com.oa.component.IconTitleSubtitleView;
import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.model.ApplyItem;
import qz.cn.com.oa.model.params.CancelApplyInviteParam;
import qz.cn.com.oa.util.AppUtils2;

//我的邀请
public class MyInviteDetailFragment extends BaseFragment {

    @Bind(R.id.llayout_content)
    LinearLayout llayout_content;
    @Bind(R.id.itsv_user)
    IconTitleSubtitleView itsv_user;
    @Bind(R.id.itsv_enterprise)
    IconTitleSubtitleView itsv_enterprise;
    @Bind(R.id.itsv_time)
    IconTitleSubtitleView itsv_time;
    @Bind(R.id.itsv_state)
    IconTitleSubtitleView itsv_state;
    /**
     * Created only for pending items; it is null otherwise, which makes initButtonListener do
     * nothing.
     */
    private BottomButtonView bottomButtonView;

    private ApplyItem applyItem = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout as InviteMeDetailFragment, so the bound ids and the binder's fields match
        // that screen.
        View view = ViewUtils.inflateView(container, R.layout.fragment_invite_me_detail);
        ButterKnife.bind(this, view);

        // readArguments must come first because initBottomButton reads applyItem, and the bar must
        // exist before initButtonListener attaches to it.
        readArguments();
        initBottomButton();
        initButtonListener();
        fillDetailViews();
        return view;
    }

    private void initButtonListener() {
        if (bottomButtonView != null) {
            bottomButtonView.setPosListener(new IndexChangeListener() {
                @Override
                public void onIndexChanged(int index) {
                    // The bar holds one button, so index 0 is the only choice; any other index is
                    // ignored.
                    if (index == 0) {
                        //撤销
                        final ButtonDialog dialog = new ButtonDialog(baseActivity);
                        dialog.setContentRes(R.string.alert_is_cancel_apply);
                        dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cancelApply(applyItem);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }
    }

    private void fillDetailViews() {
        if (applyItem != null) {
            // The one difference from the invite-me screen's rows: the user row gets this screen's
            // own subtitle.
            itsv_user.setSubTitle(R.string.invite_my_user);
            itsv_user.setTitle(applyItem.getUserName());
            itsv_enterprise.setTitle(applyItem.getEnterpriseName());
            itsv_time.setTitle(applyItem.getApplyDate());
            itsv_state.setTitle(applyItem.getStatusName());
        }
    }

    private void readArguments() {
        applyItem = (ApplyItem) getArguments().getSerializable("item");
    }

    private void initBottomButton() {
        if (applyItem.getStatus() == 0) {
            bottomButtonView = new BottomButtonView(baseActivity);
            // One label and no icons, unlike the two buttons with icons on the invite-me screen.
            bottomButtonView.addButtonsFromResources(new int[]{R.string.repeal_apply},null);
            llayout_content.addView(bottomButtonView);
        }
    }

    private void cancelApply(ApplyItem type) {
        CancelApplyInviteParam param = new CancelApplyInviteParam(type.getID());
        AppUtils2.sendRequest(baseActivity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // A flag above zero means the withdrawal succeeded; the server's message is shown
                // as a toast whatever the flag.
                if (baseModel.getFlag() > 0) {
                    ActivityLauncher.finishWithResult(getActivity(), new Bundle());
                }
                AndroidUtil.showToast(baseActivity, baseModel.getMsg());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // errorCode and errorMessage are dropped in favour of a fixed failure string.
                AndroidUtil.showToastRes(baseActivity, R.string.cancel_invite_fail);
            }
        });
    }
}
