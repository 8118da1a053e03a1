/*
 * Request body with the phone number and the use code; for instance, a password reset sends Type
 * 10004, and the code that arrives then goes into FindPasswordParam.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * Asks for an SMS verify code. Type tells its use: 10002 register, 10003 device, 10004 find
 * password, 10005 change administrator.
 */
@ApiRequest(path = "MobileService/Generally/SendVerifyCode", responseType = None.class)
public class SendVerifyCodeParam extends BaseHttpParam {

    private String Phone;
    private int Type;

    public SendVerifyCodeParam() {
    }

    public SendVerifyCodeParam(String phone, int type) {
        Phone = phone;
        Type = type;
    }
}
