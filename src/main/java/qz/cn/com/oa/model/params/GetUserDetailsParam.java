/*
 * Request for MobileService/Account/GetUserDetails, with replies typed as UserName, carrying a UID
 * and a Code.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.UserName;

@ApiRequest(path = "MobileService/Account/GetUserDetails",responseType = UserName.class)
public class GetUserDetailsParam extends BaseHttpParam{

    private String UID;
    private String Code;

    /**
     * Takes UID first and then code; both are stored as given with no checks, so either may be
     * null.
     */
    public GetUserDetailsParam(String UID, String code) {
        this.UID = UID;
        Code = code;
    }

    public GetUserDetailsParam() {
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
