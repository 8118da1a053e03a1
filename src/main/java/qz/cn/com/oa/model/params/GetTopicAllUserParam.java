/*
 * Request for MobileService/Message/GetUsers, with replies typed as UserData, carrying a single
 * groupId.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.UserData;

@ApiRequest(path = "MobileService/Message/GetUsers",responseType = UserData.class)

public class GetTopicAllUserParam extends BaseHttpParam {
    private String groupId;

    public GetTopicAllUserParam(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Leaves groupId null until setGroupId is called.
     */
    public GetTopicAllUserParam() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
