/*
 * Request for a single notice from MobileService/Notice/GetInfo, with replies typed as
 * AnnounceItem, keyed by the ID field.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.AnnounceItem;

@ApiRequest(path = "MobileService/Notice/GetInfo",responseType = AnnounceItem.class)
public class GetNoticeInfoParam extends BaseHttpParam {
    private String ID;


    /**
     * Leaves ID null, so setID must be called before the request is sent.
     */
    public GetNoticeInfoParam() {
    }

    public GetNoticeInfoParam(String ID) {

        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
