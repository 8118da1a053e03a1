/*
 * Field-less request for MobileService/Account/GetPlace, typed to PlaceItem and flagged with
 * useCache = true.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.PlaceItem;

@ApiRequest(path = "MobileService/Account/GetPlace",responseType = PlaceItem.class,useCache = true)
public class GetPlaceParam extends BaseHttpParam {
}
