/*
 * Fieldless request to the Account/GetEmployees path with GetAllEmploysResData as its declared
 * response type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.GetAllEmploysResData;

@ApiRequest(path = "MobileService/Account/GetEmployees",
        responseType = GetAllEmploysResData.class)
public class GetEmployeesParam extends BaseHttpParam {

}
