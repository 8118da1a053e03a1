/*
 * Token request for MobileService/WorkFlow/GetToken, typed to QiNiuReturn; besides the key and
 * expiry passed to GetQiniuTokenBaseParam, it carries an optional objID.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.QiNiuReturn;

@ApiRequest(path = "MobileService/WorkFlow/GetToken",responseType = QiNiuReturn.class)
public class GetQiNiuTokenInWorkFlowParam extends GetQiniuTokenBaseParam{
    private String objID;

    public GetQiNiuTokenInWorkFlowParam() {
    }

    /**
     * Leaves objID null; only the three-argument constructor or setObjID fills it in.
     */
    public GetQiNiuTokenInWorkFlowParam(String Key, long Expires) {
        super(Key, Expires);
    }

    public GetQiNiuTokenInWorkFlowParam(String Key, long Expires, String objID) {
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
