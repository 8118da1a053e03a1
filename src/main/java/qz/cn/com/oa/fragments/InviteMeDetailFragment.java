/*
 * Shows one incoming contact invitation, passed in as a serialized ApplyItem, and lets the user
 * accept or reject it. onCreateView reads the item, adds an agree/reject button bar only for
 * pending items, wires that bar, then fills the four detail rows. Confirming either choice in a
 * ButtonDialog sends a SureApplyParam request. A positive server flag finishes the host activity
 * with a result, and the server's message is shown either way.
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
import qz.cn.com.oa.model.params.SureApplyParam;
import qz.cn.com.oa.util.AppUtils2;

public class InviteMeDetailFragment extends BaseFragment {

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
     * Created only when the item's status is 0; it stays null otherwise, which is how
     * initButtonListener knows there are no buttons to wire.
     */
    private BottomButtonView bottomButtonView;

    private ApplyItem applyItem = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = ViewUtils.inflateView(container, R.layout.fragment_invite_me_detail);
        ButterKnife.bind(this, view);

        // Order matters: initBottomButton reads applyItem, so readArguments must run first, and
        // initButtonListener does nothing unless initBottomButton has already created the bar.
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
                    // Index 0 is the first button added in initBottomButton (agree); any other
                    // index is treated as reject.
                    if (index == 0) {
                        //同意
                        final ButtonDialog dialog = new ButtonDialog(baseActivity);
                        dialog.setContentRes(R.string.alert_is_accept_apply);
                        dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Agree submits result code 2; the reject branch below submits 1.
                                submitApplyResult(applyItem, 2);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        //拒绝
                        final ButtonDialog dialog = new ButtonDialog(baseActivity);
                        dialog.setContentRes(R.string.alert_is_reject_apply);
                        dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                submitApplyResult(applyItem, 1);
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
        // Titles come straight from the item; with no item the rows are left untouched.
        if (applyItem != null) {
            itsv_user.setTitle(applyItem.getUserName());
            itsv_enterprise.setTitle(applyItem.getEnterpriseName());
            itsv_time.setTitle(applyItem.getApplyDate());
            itsv_state.setTitle(applyItem.getStatusName());
        }
    }

    private void readArguments() {
        // Expects the launcher to put the ApplyItem under the key "item", as
        // NewContactInviteMeListFragment does.
        applyItem = (ApplyItem) getArguments().getSerializable("item");
    }

    private void initBottomButton() {
        // Only pending items (status 0) get the bar, with the tick and reject icons in the same
        // order as the agree and reject labels.
        if (applyItem.getStatus() == 0) {
            bottomButtonView = new BottomButtonView(baseActivity);
            bottomButtonView.addButtonsFromResources(new int[]{R.string.agree1,R.string.reject}
                    ,new int[]{R.drawable.tick_icon,R.drawable.reject_icon});
            llayout_content.addView(bottomButtonView);
        }
    }

    /**
     * The result code is sent together with the item's ID; the parameter named type is the
     * ApplyItem itself.
     */
    private void submitApplyResult(ApplyItem type, int index) {
        SureApplyParam param = new SureApplyParam(type.getID(), index);
        AppUtils2.sendRequest(baseActivity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // A flag above zero marks success and closes the page, handing an empty result
                // Bundle back so the launching list can refresh.
                if (baseModel.getFlag() > 0) {
                    ActivityLauncher.finishWithResult(getActivity(), new Bundle());
                }
                AndroidUtil.showToast(baseActivity, baseModel.getMsg());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Any failure shows a fixed message; errorCode and errorMessage are not shown.
                AndroidUtil.showToastRes(baseActivity, R.string.new_contact_accept_fail);
            }
        });
    }
}
