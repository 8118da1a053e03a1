/*
 * Request for MobileService/Generally/Register with the None reply type, carrying account,
 * password, real name, code and device code, all as strings.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

@ApiRequest(path = "MobileService/Generally/Register",responseType = None.class)
public class RegisterParam extends BaseHttpParam {
    private String Account;
    private String Password;
    private String RealName;
    private String Code;
    /**
     * This is the only field here in lower camel case; the other four start with a capital.
     */
    private String deviceCode;

    /**
     * Leaves all five fields null until their setters are called.
     */
    public RegisterParam() {
    }

    /**
     * Takes its arguments in the order account, password, realName, code, deviceCode; all five are
     * strings, so swapped arguments still compile without error.
     */
    public RegisterParam(String account, String password, String realName, String code, String deviceCode) {
        Account = account;
        Password = password;
        RealName = realName;
        Code = code;
        this.deviceCode = deviceCode;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
}
