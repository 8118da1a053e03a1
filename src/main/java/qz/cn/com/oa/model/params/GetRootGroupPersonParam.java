/*
 * Request body with one group ID; answer rows are read as UserModel, one per member, and the empty
 * constructor leaves groupId null.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.UserModel;

/**
 * Members of the root group of the tree that groupId belongs to.
 */
@ApiRequest(path = "MobileService/Message/GetRootGroupUsers", responseType = UserModel.class)
public class GetRootGroupPersonParam extends BaseHttpParam {

    private String groupId;

    public GetRootGroupPersonParam() {
    }

    public GetRootGroupPersonParam(String groupId) {
        this.groupId = groupId;
    }
}
