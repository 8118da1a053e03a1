/*
 * Request body for answering a join application; the annotation gives the path, and None as the
 * response type means no row data is read back. It has only setters, so the caller fills in what
 * the chosen status needs and leaves the rest at null, 0 or false.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * Answers one join application: status 1 agrees (with department, place, ID card and reason), 2
 * rejects. The server answers flag -20 to ask for confirmation; the resubmission sets pass.
 */
@ApiRequest(path = "MobileService/Enterprise/ApplyApproval", responseType = None.class)
public class ApplyJoinCompanyApprovalParam extends BaseHttpParam {

    private String id;
    /**
     * Not checked here; any value other than 1 or 2 is sent as is.
     */
    private int status;
    private String departmentID;
    private String placeID;
    private String content;
    private String idcard;
    private boolean pass;

    public ApplyJoinCompanyApprovalParam() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDepartmentID(String departmentID) {
        this.departmentID = departmentID;
    }

    public void setPlaceID(String placeID) {
        this.placeID = placeID;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }
}
