/*
 * Paged request for the MobileService/WorkFlow/GetMyApproveAlready endpoint, with replies typed as
 * MyApplyItem; it adds no fields and hands page index and size to BasePageParam.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.MyApplyItem;

@ApiRequest(path = "MobileService/WorkFlow/GetMyApproveAlready",responseType = MyApplyItem.class)
public class GetMyApproveAlreadyParam extends BasePageParam {

    public GetMyApproveAlreadyParam() {
    }

    public GetMyApproveAlreadyParam(int pageIndex, int pageSize) {
        super(pageIndex, pageSize);
    }
}
