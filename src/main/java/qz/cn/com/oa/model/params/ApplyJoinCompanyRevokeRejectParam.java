/*
 * Request body naming the application by ID; the field has no accessor, so the empty constructor
 * leaves it null and only the one-argument form sets it.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * Revokes the rejection of one join application.
 */
@ApiRequest(path = "MobileService/Enterprise/RevokeReject", responseType = None.class)
public class ApplyJoinCompanyRevokeRejectParam extends BaseHttpParam {

    private String ID;

    public ApplyJoinCompanyRevokeRejectParam() {
    }

    public ApplyJoinCompanyRevokeRejectParam(String ID) {
        this.ID = ID;
    }
}
