/*
 * Request body pairing the group ID with the new manager's UID; both are strings set only by the
 * constructor, group first, then user.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * Makes the user UID the manager of the group.
 */
@ApiRequest(path = "MobileService/Message/ChangeManager", responseType = None.class)
public class TopicChangeManagerParam extends BaseHttpParam {

    private String groupId;
    private String UID;

    public TopicChangeManagerParam() {
    }

    public TopicChangeManagerParam(String groupId, String UID) {
        this.groupId = groupId;
        this.UID = UID;
    }
}
