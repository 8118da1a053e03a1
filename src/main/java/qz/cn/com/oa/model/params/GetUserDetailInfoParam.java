/*
 * Request for MobileService/Account/GetUserInfoDetails keyed by UID, with replies typed as
 * GetLoginUserInfoRes.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.GetLoginUserInfoRes;

@ApiRequest(path = "MobileService/Account/GetUserInfoDetails",responseType = GetLoginUserInfoRes.class)
public class GetUserDetailInfoParam extends BaseHttpParam {

    private String UID;

    /**
     * Leaves UID null, so setUID must be called before the request is sent.
     */
    public GetUserDetailInfoParam() {
    }

    public GetUserDetailInfoParam(String UID) {
        this.UID = UID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }
}
