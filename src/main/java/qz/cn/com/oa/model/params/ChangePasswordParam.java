/*
 * Sends the old and the new password together, in that constructor order; the response type None
 * means no row data is read back.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * 修改密码
 */
@ApiRequest(path = "MobileService/Account/ChangePassword", responseType = None.class)
public class ChangePasswordParam extends BaseHttpParam {

    private String OldPassword;
    private String NewPassword;

    public ChangePasswordParam() {
    }

    public ChangePasswordParam(String oldPassword, String newPassword) {
        OldPassword = oldPassword;
        NewPassword = newPassword;
    }
}
