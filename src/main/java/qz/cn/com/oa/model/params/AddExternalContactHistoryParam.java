/*
 * Request with no fields of its own, bound to the GetApplyList path with SearchExternalContactItem
 * as its response type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.SearchExternalContactItem;

@ApiRequest(path = "MobileService/Enterprise/GetApplyList",
        responseType = SearchExternalContactItem.class)
public class AddExternalContactHistoryParam extends BaseHttpParam{

}
