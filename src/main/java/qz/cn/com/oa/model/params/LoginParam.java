/*
 * Request body for signing in; the four values are set only by the constructor and have no
 * accessors. The answer is read as LoginRes, and callers branch on the negative flags listed
 * above, so the device code matters as much as the password.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.LoginRes;

/**
 * Login with account (the phone number), password, enterprise code ("" in personal mode) and the
 * device id. Negative flags: -1001 to -1003 join-company steps, -1004 device not registered.
 */
@ApiRequest(path = "MobileService/Generally/Login", responseType = LoginRes.class)
public class LoginParam extends BaseHttpParam {

    private String Account;
    private String Password;
    private String EnterpriseID;
    private String deviceCode;

    public LoginParam() {
    }

    public LoginParam(String account, String password, String enterpriseID, String deviceCode) {
        Account = account;
        Password = password;
        EnterpriseID = enterpriseID;
        this.deviceCode = deviceCode;
    }
}
