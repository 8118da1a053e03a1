/*
 * Fieldless request to the Account/GetAllUser path with UserModel as response type and useCache
 * set true.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.UserModel;

@ApiRequest(path = "MobileService/Account/GetAllUser",
        responseType = UserModel.class,
        useCache = true)
public class GetAllContactParam extends BaseHttpParam {

}
