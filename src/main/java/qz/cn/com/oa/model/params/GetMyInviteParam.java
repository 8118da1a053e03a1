/*
 * Field-less request for MobileService/Enterprise/GetMyInvite, with replies typed as ApplyItem.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.ApplyItem;

@ApiRequest(path = "MobileService/Enterprise/GetMyInvite",responseType = ApplyItem.class)
public class GetMyInviteParam extends BaseHttpParam{
}
