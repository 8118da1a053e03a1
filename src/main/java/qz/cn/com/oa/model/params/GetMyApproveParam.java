/*
 * Paged request for MobileService/WorkFlow/GetMyApprove that shares the MyApplyItem reply type
 * with GetMyApproveAlreadyParam; only the path differs between the two.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.MyApplyItem;

@ApiRequest(path = "MobileService/WorkFlow/GetMyApprove",responseType = MyApplyItem.class)
public class GetMyApproveParam  extends BasePageParam{

    public GetMyApproveParam() {
    }

    public GetMyApproveParam(int pageIndex, int pageSize) {
        super(pageIndex, pageSize);
    }
}
