/*
 * Request body naming the application by ID, with the auditor's advice in content and the decision
 * in status; the constructor order is ID, content, status, and no row data is read back.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * Answers one manual sign application with a status and an advice.
 */
@ApiRequest(path = "MobileService/Attendance/ManualApprove", responseType = None.class)
public class ManualApproveParam extends BaseHttpParam {

    private String ID;
    private String content;
    private int status;

    public ManualApproveParam() {
    }

    public ManualApproveParam(String ID, String content, int status) {
        this.ID = ID;
        this.content = content;
        this.status = status;
    }
}
