/*
 * Fieldless request to the Enterprise/GetLogo path with GetLogoRes as its response type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.GetLogoRes;

@ApiRequest(path = "MobileService/Enterprise/GetLogo",
        responseType = GetLogoRes.class)
public class GetLogoParam extends BaseHttpParam {
}
