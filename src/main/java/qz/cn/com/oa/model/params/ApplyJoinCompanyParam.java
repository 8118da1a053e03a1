/*
 * Request body whose three fields are set only by the three-argument constructor; with no
 * accessors, they can be read only by reflection when the request is built.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * Applies to join the enterprise Code as an employee, with the login account and password.
 */
@ApiRequest(path = "MobileService/Enterprise/ApplyJoinCompany", responseType = None.class)
public class ApplyJoinCompanyParam extends BaseHttpParam {

    private String Account;
    private String Password;
    private String Code;

    public ApplyJoinCompanyParam() {
    }

    public ApplyJoinCompanyParam(String account, String password, String code) {
        Account = account;
        Password = password;
        Code = code;
    }
}
