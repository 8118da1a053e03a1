/*
 * Token request for MobileService/Resource/GetToken, typed to QiNiuReturn; it mirrors
 * GetQiNiuTokenInWorkFlowParam field for field and differs from it only in its path.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.QiNiuReturn;

@ApiRequest(path = "MobileService/Resource/GetToken",responseType = QiNiuReturn.class)
public class GetQiNiuTokenParam extends GetQiniuTokenBaseParam{
    private String objID;

    public GetQiNiuTokenParam() {
    }

    /**
     * This form leaves objID null until setObjID is called.
     */
    public GetQiNiuTokenParam(String Key, long Expires) {
        super(Key, Expires);
    }

    public GetQiNiuTokenParam(String Key, long Expires, String objID) {
        super(Key, Expires);
        this.objID = objID;
    }

    public String getObjID() {
        return objID;
    }

    public void setObjID(String objID) {
        this.objID = objID;
    }
}
