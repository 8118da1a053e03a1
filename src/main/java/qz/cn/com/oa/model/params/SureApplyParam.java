/*
 * Request for MobileService/Enterprise/SureApply with the None reply type, carrying an ID and an
 * int Status.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

@ApiRequest(path = "MobileService/Enterprise/SureApply",responseType = None.class)

public class SureApplyParam extends BaseHttpParam {

    private String ID;
    /**
     * The meaning of each status number is not defined in this class; callers pass it through
     * unchanged.
     */
    private int Status;

    public SureApplyParam() {
    }

    public SureApplyParam(String ID, int status) {
        this.ID = ID;
        Status = status;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
