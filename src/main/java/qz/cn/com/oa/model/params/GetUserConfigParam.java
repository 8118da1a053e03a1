/*
 * Field-less request for MobileService/Account/GetUserConfig, typed to SetRemindRes and flagged
 * with useCache = true.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.SetRemindRes;

@ApiRequest(path = "MobileService/Account/GetUserConfig",responseType = SetRemindRes.class,useCache = true)
public class GetUserConfigParam extends BaseHttpParam{
}
