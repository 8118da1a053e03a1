/*
 * Request body pairing the verify code with the target account; AccountID is an int here, unlike
 * the string IDs of other requests, and the constructor takes the code first.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * Hands the administrator power to the account AccountID, checked with the SMS code.
 */
@ApiRequest(path = "MobileService/Account/ChangePower", responseType = None.class)
public class ChangePowerParam extends BaseHttpParam {

    private String Code;
    private int AccountID;

    public ChangePowerParam() {
    }

    public ChangePowerParam(String code, int accountID) {
        Code = code;
        AccountID = accountID;
    }
}
