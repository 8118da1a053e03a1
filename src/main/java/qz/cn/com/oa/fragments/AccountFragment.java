/*
 * Shows the signed-in user's account page: avatar, real name and, when the user belongs to an
 * enterprise, that enterprise's id and name, plus rows for guide, share, feedback, favorites,
 * help, settings and logout. onCreateView binds the views, fills in the user info, wires the rows
 * to onClick and sends a silent share-text request. Tapping the avatar opens profile editing with
 * request code 1111, and onActivityResult reloads the avatar when that screen reports success.
 * Sharing first tries a synchronous config request and falls back to the asynchronous one with
 * loading feedback. Logout asks for confirmation, then logs out and opens the login screen.
 */
package qz.cn.com.oa.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import io.rong.imkit.RongCloudUtil;

import qz.cn.com.oa.AboutActivity;
import qz.cn.com.oa.BaseActivity;
import qz.cn.com.oa.CustomerServicesActivity;
import qz.cn.com.oa.EditPersonalMessageActivity;
import qz.cn.com.oa.FeedBackActivity;
import qz.cn.com.oa.LoginActivity;
import qz.cn.com.oa.MyMessageFavoriteActivity;
import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.SettingActivity;
import qz.cn.com.oa.UserGuideActivity;
import qz.cn.com.oa.dialog.ShareDialog;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.bean.SystemModel;
import qz.cn.com.oa.model.params.GetSysConfigParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

@SuppressLint("ValidFragment")
public class AccountFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.iv_icon)
    ImageView iv_icon;

    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.tv_code)
    TextView tv_code;

    @Bind(R.id.tv_enterprise_name)
    TextView tv_enterprise_name;

    /**
     * Host activity captured in onCreateView and used as the context for dimensions, requests, the
     * title and the login intent; it is null until onCreateView has run.
     */
    private Activity activity2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against a
        // container.
        final View view = inflater.inflate(R.layout.activity_account, null);
        // Must run before bindUserInfo, which writes to tv_name, tv_code and tv_enterprise_name
        // through these bound fields.
        ButterKnife.bind(this, view);
        // Set before bindUserInfo and loadShareText, which both read activity2.
        activity2 = getActivity();
        bindUserInfo(view);
        bindClickListeners(view);
        // With false, neither success nor failure shows a dialog or toast; the request runs
        // quietly and only calls dismissLoading.
        loadShareText(false);
        return view;
    }

    /**
     * Every row routes to the same onClick, which dispatches on the view id.
     */
    private void bindClickListeners(final View view) {
        view.findViewById(R.id.tv_user_guide).setOnClickListener(this);
        view.findViewById(R.id.tv_share).setOnClickListener(this);
        view.findViewById(R.id.tv_feedback).setOnClickListener(this);
        view.findViewById(R.id.tv_favorite).setOnClickListener(this);
        view.findViewById(R.id.tv_help).setOnClickListener(this);
        view.findViewById(R.id.tv_setting).setOnClickListener(this);
        view.findViewById(R.id.tv_exit).setOnClickListener(this);
    }

    /**
     * The avatar is looked up again here so it can get the click listener that opens profile
     * editing.
     */
    private void bindUserInfo(final View view) {
        final ImageView avatarView = (ImageView) view.findViewById(R.id.iv_icon);
        avatarView.setOnClickListener(this);

        // The avatar helpers receive half of this dimension, e.g. 96 px gives 48.
        final int avatarSize = ViewUtils.getDimensionPixels(activity2, R.dimen.usericon_width_height_big1);
        final UserModel model = OAApplication.getInstance().getCurrentUser();
        // With no current user, the avatar and name keep whatever the layout shows.
        if (model != null) {
            AppUtils2.loadAvatarWithBorder(avatarView, model.getHeaderPictrue(),
                    model.getSex(), avatarSize / 2);
            final String name = model.getRealName();
            tv_name.setText(name);
        }

        // 如果有企业，显示企业信息
        if (AppUtils2.hasEnterprise()) {
            final String code = AppUtils2.getCurrentEnterpriseId();
            final String enterpriseName = AppUtils2.getCurrentEnterpriseName(activity2);

            tv_code.setText(code);
            tv_enterprise_name.setText(enterpriseName);

            // The parent groups are toggled rather than the text views, so each label row appears
            // or disappears together with its value.
            ViewUtils.getParentGroup(tv_code).setVisibility(View.VISIBLE);
            ViewUtils.getParentGroup(tv_enterprise_name).setVisibility(View.VISIBLE);
        } else {
            ViewUtils.getParentGroup(tv_code).setVisibility(View.GONE);
            ViewUtils.getParentGroup(tv_enterprise_name).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        // Only the avatar case uses this local; the other cases call getActivity() again.
        final FragmentActivity activity = getActivity();
        switch (v.getId()) {
            case R.id.iv_icon:
                Intent intent = new Intent(activity, EditPersonalMessageActivity.class);
                // 1111 must match the request code checked in onActivityResult, or the avatar will
                // not be refreshed.
                startActivityForResult(intent, 1111);
                break;
            case R.id.tv_user_guide:
                startActivity(new Intent(getActivity(),
                        UserGuideActivity.class));
                break;
            case R.id.tv_share:
                shareApp();
                break;
            case R.id.tv_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(getActivity(),
                        FeedBackActivity.class));
                break;
            case R.id.tv_favorite:
                startActivity(new Intent(getActivity(),
                        MyMessageFavoriteActivity.class));
                break;
            case R.id.tv_help:
                Intent intent1 = new Intent(getActivity(),
                        CustomerServicesActivity.class);
                // The help screen reads its page address and header from the "url" and "title"
                // extras.
                intent1.putExtra("url", "http://oa-help.example/business/helper/index");
                intent1.putExtra("title", "帮助中心");
                startActivity(intent1);
                break;
            case R.id.tv_setting:
                startActivity(new Intent(getActivity(),
                        SettingActivity.class));
                break;
            case R.id.tv_exit:
                showLogoutDialog();
                break;
        }
    }

    /**
     * @param showLoading whether show dialog and toast when error
     */
    private void loadShareText(final boolean showLoading) {
        // The cast requires the host to be a BaseActivity, because the loading dialog methods are
        // used.
        final BaseActivity baseActivity = (BaseActivity) getActivity();
        if (showLoading) {
            baseActivity.showLoadingMessage("正在获取分享文字...");
        }
        GetSysConfigParam param = new GetSysConfigParam();
        AppUtils2.sendRequest(activity2, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                // A flag above zero counts as success; any other flag, or a null model, takes the
                // failure branch.
                if (model != null && model.getFlag() > 0) {
                    SystemModel rows = (SystemModel) model.getRows();
                    // Without showLoading the fetched text and link are not used here.
                    if (showLoading) {
                        new ShareDialog(getActivity(),
                                rows.getShareText(),
                                rows.getShareUrl())
                                .show();
                    }
                } else {
                    if (showLoading) {
                        // Shows the server's message if there is a model, otherwise the generic
                        // failure text.
                        AppUtils.showToast((Context) getActivity(), model != null ? model.getMsg() : "分享文字获取失败");
                    }
                }
                // Called on every success path, even when no loading message was shown.
                baseActivity.dismissLoading();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (showLoading) {
                    AppUtils.showToast((Context) getActivity(), "分享文字获取失败(" + errorCode + ")");
                }
                // Called on every error path, whether or not a toast was shown.
                baseActivity.dismissLoading();
            }
        });
    }

    private void shareApp() {
        GetSysConfigParam param = new GetSysConfigParam();
        // Only a SystemModel result is used; any other result, including null, falls back to the
        // asynchronous request with a loading message and toasts.
        final Object response = AppUtils2.requestSync(activity2, param);
        if (response instanceof SystemModel) {
            final SystemModel data = (SystemModel) response;
            new ShareDialog(getActivity(),
                    data.getShareText(),
                    data.getShareUrl()).show();
        } else {
            loadShareText(true);
        }
    }

    private void showLogoutDialog() {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                getActivity());
        builder.setTitle("提示");
        builder.setMessage("是否退出登录");
        // A null listener means "cancel" just closes the dialog.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog,
                                final int which) {
                // Order matters: the session is cleared before the login screen starts, and the
                // host is finished so back does not return to the signed-in screen.
                dialog.dismiss();

                OAApplication.getInstance().logout();

                final Intent intent = new Intent(activity2, LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result for code 1111 with "isSuccess" set to true reloads the avatar; every
        // other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1111) {
                if (intent.getBooleanExtra("isSuccess", false)) {
                    final int avatarSize = ViewUtils.getDimensionPixels(activity2, R.dimen.usericon_width_height_big1);
                    // Reloads the image by the current chat account id, not from the cached user
                    // model, so the newly saved avatar is picked up.
                    AppUtils2.loadUserAvatarByAccount(
                            iv_icon,
                            RongCloudUtil.getInstance()
                                    .getCurrentId(), avatarSize / 2);
                }
            }
        }
    }

    @Override
    public String getHeadTitle() {
        // Header title for this tab, taken from a string resource through activity2.
        return ViewUtils.getStringRes(activity2, R.string.main_my);
    }
}
