/*
 * Field-less request for MobileService/Generally/GetSysConfig, typed to SystemModel and flagged
 * with useCache = true.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.bean.SystemModel;

@ApiRequest(path = "MobileService/Generally/GetSysConfig",responseType = SystemModel.class,useCache = true)
public class GetSysConfigParam extends BaseHttpParam {
}
