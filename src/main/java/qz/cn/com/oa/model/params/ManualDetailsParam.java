/*
 * Request body with only the application ID; the answer is read as ManualSignAuditDetail, and the
 * empty constructor leaves ID null.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.ManualSignAuditDetail;

/**
 * One manual sign application.
 */
@ApiRequest(path = "MobileService/Attendance/ManualDetails", responseType = ManualSignAuditDetail.class)
public class ManualDetailsParam extends BaseHttpParam {

    private String ID;

    public ManualDetailsParam() {
    }

    public ManualDetailsParam(String ID) {
        this.ID = ID;
    }
}
