/*
 * Request for MobileService/Message/GetRecords keyed by MsgUID; unlike most requests here, its
 * reply type is plain String rather than a model class.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

@ApiRequest(path = "MobileService/Message/GetRecords",responseType = String.class)
public class GetRecordsParam extends BaseHttpParam{
    private String MsgUID;

    public GetRecordsParam() {
    }

    public GetRecordsParam(String msgUID) {
        MsgUID = msgUID;
    }

    public String getMsgUID() {
        return MsgUID;
    }

    public void setMsgUID(String msgUID) {
        MsgUID = msgUID;
    }
}
