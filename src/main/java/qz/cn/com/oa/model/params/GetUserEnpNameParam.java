/*
 * Request for MobileService/Enterprise/GetEnterpriseInfo keyed by UID, with replies typed as
 * GetEnpNameResData.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.GetEnpNameResData;

@ApiRequest(path = "MobileService/Enterprise/GetEnterpriseInfo",responseType = GetEnpNameResData.class)

public class GetUserEnpNameParam extends BaseHttpParam{

    private String UID;

    public GetUserEnpNameParam(String UID) {
        this.UID = UID;
    }

    /**
     * Leaves UID null until setUID is called.
     */
    public GetUserEnpNameParam() {
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }
}
