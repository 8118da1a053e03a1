/*
 * Request to the Notice/DeleteNotice path carrying one ID string, with None as its response type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * 删除公告
 */
@ApiRequest(path = "MobileService/Notice/DeleteNotice",
        responseType = None.class)
public class DeleteNoticeParam extends BaseHttpParam {

    private String ID;

    /**
     * Leaves ID null until setID is called.
     */
    public DeleteNoticeParam(){
    }

    public DeleteNoticeParam(String id){
        ID = id;
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }
}
