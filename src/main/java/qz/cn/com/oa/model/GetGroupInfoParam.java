/*
 * Request body for the group detail call; the annotation gives the path and says the answer is
 * read as GroupDetail, and groupId is the only field this class adds.
 */
package qz.cn.com.oa.model;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.params.BaseHttpParam;

/**
 * 获取群组（话题）详情
 */
@ApiRequest(path = "MobileService/Message/GetGroupInfo", responseType = GroupDetail.class)
public class GetGroupInfoParam extends BaseHttpParam {
    private String groupId;

    public GetGroupInfoParam() {
    }

    public GetGroupInfoParam(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
