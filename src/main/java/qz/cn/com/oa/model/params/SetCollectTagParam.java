/*
 * Request for MobileService/Collect/Set with the None reply type, carrying an ID and a Tags value.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

@ApiRequest(path = "MobileService/Collect/Set",responseType = None.class)
public class SetCollectTagParam extends BaseHttpParam {

    private String ID;
    /**
     * Tags is a single String, so any list of tags must already be joined into one value by the
     * caller.
     */
    private String Tags;

    public SetCollectTagParam() {
    }

    public SetCollectTagParam(String ID, String tags) {
        this.ID = ID;
        Tags = tags;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }
}
