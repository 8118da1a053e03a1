/*
 * Fieldless request to the Account/GetLoginUserInfo path, declaring GetLoginUserInfoRes as its
 * response type with useCache set true.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.GetLoginUserInfoRes;

@ApiRequest(path = "MobileService/Account/GetLoginUserInfo",
        responseType = GetLoginUserInfoRes.class,
        useCache = true)
public class GetLoginUserInfoParam extends BaseHttpParam {

}
