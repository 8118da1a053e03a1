/*
 * Request to the Enterprise/CancelInvite path carrying one ID string, with None as its response
 * type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * 取消企业申请
 * 
 */
@ApiRequest(path = "MobileService/Enterprise/CancelInvite", 
        responseType = None.class)
public class CancelApplyInviteParam extends BaseHttpParam {
    
    private String ID;

    /**
     * Leaves ID null until setID is called.
     */
    public CancelApplyInviteParam(){
    }

    public CancelApplyInviteParam(String id){
        this.ID = id;
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }
}
