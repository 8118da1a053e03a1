/*
 * Field-less request for MobileService/Generally/GetVersion, typed to VersionRes and flagged with
 * useCache = true.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.VersionRes;

@ApiRequest(path = "MobileService/Generally/GetVersion",responseType = VersionRes.class,useCache = true)
public class GetVersionParam extends BaseHttpParam {
}
