/*
 * Request body whose fields are set only by the constructor, in the order account, new password,
 * code; swapping the last two arguments would send the code as the password.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * Sets a new password, checked with the SMS code. The new password comes before the code.
 */
@ApiRequest(path = "MobileService/Generally/FindPassword", responseType = None.class)
public class FindPasswordParam extends BaseHttpParam {

    private String Account;
    private String Password;
    private String Code;

    public FindPasswordParam() {
    }

    public FindPasswordParam(String account, String password, String code) {
        Account = account;
        Password = password;
        Code = code;
    }
}
