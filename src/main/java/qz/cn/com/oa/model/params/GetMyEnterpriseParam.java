/*
 * Field-less request for MobileService/Account/GetMyEnterprise; its annotation alone sets the path
 * and the MyEnterpriseDataItem reply type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.MyEnterpriseDataItem;

@ApiRequest(path = "MobileService/Account/GetMyEnterprise",responseType = MyEnterpriseDataItem.class)
public class GetMyEnterpriseParam extends BaseHttpParam {
}
