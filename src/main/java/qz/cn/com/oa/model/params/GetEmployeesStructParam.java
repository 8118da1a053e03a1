/*
 * Fieldless request to the Account/GetAllEmployees path, sharing GetAllEmploysResData as response
 * type with GetEmployeesParam, with useCache set true.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.GetAllEmploysResData;

@ApiRequest(path = "MobileService/Account/GetAllEmployees",
        responseType = GetAllEmploysResData.class,
        useCache = true)
public class GetEmployeesStructParam extends BaseHttpParam {

}
