/*
 * Paged request for MobileService/Enterprise/ApplyList, with replies typed as
 * ApplyJoinCompanyItem, that adds an int status to the paging values.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.ApplyJoinCompanyItem;

@ApiRequest(path = "MobileService/Enterprise/ApplyList",responseType = ApplyJoinCompanyItem.class)
public class ManageApplyJoinCompanyListParam  extends BasePageParam{

    private int status;

    /**
     * Takes no page index or size, so the paging values come from BasePageParam's no-argument
     * constructor.
     */
    public ManageApplyJoinCompanyListParam(int status) {
        this.status = status;
    }

    public ManageApplyJoinCompanyListParam() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
