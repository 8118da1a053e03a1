/*
 * Request body with the group ID and the new name, both set only by the constructor; no answer
 * rows are read, only the result flag.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * 修改群组名称
 */
@ApiRequest(path = "MobileService/Message/RenameGroup", responseType = None.class)
public class TopicRenameParam extends BaseHttpParam {

    private String groupId;
    private String groupName;

    public TopicRenameParam() {
    }

    public TopicRenameParam(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }
}
