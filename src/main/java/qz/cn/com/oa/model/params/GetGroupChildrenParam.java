/*
 * Request to the Message/GetAllGroupChildren path carrying one group ID string, answered as
 * TopicTreeItem.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.TopicTreeItem;

/**
 *  获取父群组下的所有群组
 */
@ApiRequest(path = "MobileService/Message/GetAllGroupChildren",
        responseType = TopicTreeItem.class)
public class GetGroupChildrenParam extends BaseHttpParam {

    private String groupid;

    public GetGroupChildrenParam(String groupid){
        this.groupid = groupid;
    }

    /**
     * Leaves groupid null until setGroupid is called.
     */
    public GetGroupChildrenParam(){
    }


    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
