/*
 * Carries account, verify code and device code, all set only by the constructor in that order; no
 * row data is read back, only the result flag.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * Registers this device for the account, checked with the SMS code.
 */
@ApiRequest(path = "MobileService/Generally/RegisterDevice", responseType = None.class)
public class RegisterDeviceParam extends BaseHttpParam {

    private String Account;
    private String Code;
    private String deviceCode;

    public RegisterDeviceParam() {
    }

    public RegisterDeviceParam(String account, String code, String deviceCode) {
        Account = account;
        Code = code;
        this.deviceCode = deviceCode;
    }
}
