/*
 * Field-less request for MobileService/Account/GetEmployeeInfo, with replies typed as UserModel.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.UserModel;

@ApiRequest(path = "MobileService/Account/GetEmployeeInfo",responseType = UserModel.class)
public class GetPersonalMessageParam extends BaseHttpParam{
}
