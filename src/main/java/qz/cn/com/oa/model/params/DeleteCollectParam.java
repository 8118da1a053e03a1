/*
 * Request to the Collect/Delete path carrying the ID of the entry to remove, with None as the
 * response type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * 删除收藏数据
 */
@ApiRequest(path = "MobileService/Collect/Delete",
        responseType = None.class)
public class DeleteCollectParam extends BaseHttpParam{

    private String ID;

    /**
     * Leaves ID null until setID is called.
     */
    public DeleteCollectParam(){
    }

    public DeleteCollectParam(String id){
        ID=id;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
