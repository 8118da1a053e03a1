/*
 * Field-less request for MobileService/Generally/GetTotalBadge, with replies typed as UnReadModel.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.UnReadModel;

@ApiRequest(path = "MobileService/Generally/GetTotalBadge", responseType = UnReadModel.class)
public class GetTotalBadgeParam extends BaseHttpParam {
}
