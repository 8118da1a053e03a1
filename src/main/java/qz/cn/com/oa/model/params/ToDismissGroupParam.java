/*
 * Request body with only the group ID; the answer carries no rows, only the result flag, and the
 * empty constructor leaves groupId null.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * 解散群组
 */
@ApiRequest(path = "MobileService/Message/DismissGroup", responseType = None.class)
public class ToDismissGroupParam extends BaseHttpParam {

    private String groupId;

    public ToDismissGroupParam() {
    }

    public ToDismissGroupParam(String groupId) {
        this.groupId = groupId;
    }
}
