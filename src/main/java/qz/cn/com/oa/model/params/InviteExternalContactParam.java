/*
 * Request for MobileService/Enterprise/ApplyJoin carrying one ID, with replies typed as BaseModel.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.BaseModel;

@ApiRequest(path = "MobileService/Enterprise/ApplyJoin",responseType = BaseModel.class)
public class InviteExternalContactParam extends BaseHttpParam {

    private String ID;

    public InviteExternalContactParam(String ID) {
        this.ID = ID;
    }

    /**
     * Leaves ID null; the one-argument constructor or setID fills it in.
     */
    public InviteExternalContactParam() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
