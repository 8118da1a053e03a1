/*
 * Lets the user change their password. onSubmit reads the old, new and repeat entries and checks
 * them in order. Only when all checks pass does it hand the values to changePassword, which shows
 * a loading state, sends a ChangePasswordParam request through AppUtils2 and reports the outcome
 * in a toast.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.params.ChangePasswordParam;

/**
 * 修改密码界面
 */
public class ChangePasswordActivity extends BaseActivity
{

    @Bind(R.id.et_password_original)
    EditText       et_password_original;
    @Bind(R.id.et_password)
    EditText       et_password;
    @Bind(R.id.et_password_sure)
    EditText       et_password_sure;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_change_pwd );
        // Must come after setContentView, because binding looks up the three inputs in the layout
        // just set.
        ButterKnife.bind( this );
    }

    @OnClick(R.id.tv_submit)
    public void onSubmit() {
        String originPassword = et_password_original.getText() + "";
        String password = et_password.getText() + "";
        String passwordSure = et_password_sure.getText() + "";
        // Checks stop at the first failure, so each tap shows one toast; e.g. a 5-character old
        // password shows the length message even if the repeat also differs.
        if ( originPassword.length() < 6 ) {
            AppUtils.showToast( this, "密码至少输入6位" );
        }
        else if ( password.length() < 6 ) {
            AppUtils.showToast( this, "密码至少输入6位" );
        }
        else if ( passwordSure.equals( password ) == false ) {
            AppUtils.showToast( this, "再次输入密码不一致" );
        }
        else {
            changePassword( originPassword, password );
        }
    }

    public void changePassword( String oldPassword, String newPassword ) {
        showLoading();
        ChangePasswordParam changePasswordParam = new ChangePasswordParam( oldPassword, newPassword );
        AppUtils2.sendRequest( activity, changePasswordParam, new HttpCallback()
        {
            @Override
            public void onSuccess( BaseModel vo ) {
                // A positive flag means the change was accepted: the reply's message is shown and
                // the screen closes. A null reply, or a flag of zero or below, keeps the screen
                // open and shows the reply's message or a generic failure text.
                if ( vo != null && vo.getFlag() > 0 ) {
                    AppUtils.showToast( ChangePasswordActivity.this, vo.getMsg() );
                    onBackPressed();
                }
                else {
                    AppUtils.showToast( ChangePasswordActivity.this, vo != null ? vo.getMsg() : "修改密码失败！" );
                }
                // Runs after either branch so the loading state started in changePassword always
                // ends; onError does the same.
                dismissLoading();
            }

            @Override
            public void onError( int statusCode, String content ) {
                AppUtils.showToast( ChangePasswordActivity.this, "修改密码失败！" );
                dismissLoading();
            }
        } );
    }
}
