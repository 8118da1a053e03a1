/*
 * Request for MobileService/WorkFlow/GetScheme, with replies typed as WorkFlowSchemeItem, carrying
 * one int Type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.WorkFlowSchemeItem;

@ApiRequest(path = "MobileService/WorkFlow/GetScheme",responseType = WorkFlowSchemeItem.class)
public class GetWorkflowTypeParam extends BaseHttpParam {
    /**
     * Type stays 0 here; only the int constructor or setType gives it another value.
     */
    public GetWorkflowTypeParam() {
    }

    public GetWorkflowTypeParam(int type) {
        Type = type;
    }

    private int Type;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
