/*
 * Request for MobileService/Message/AddUser with the None reply type, carrying a groupId and a
 * list of user ID strings in Userid.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import java.util.ArrayList;

import qz.cn.com.oa.model.None;

@ApiRequest(path = "MobileService/Message/AddUser",responseType = None.class)

public class TopicAddUserParam extends BaseHttpParam {

    private String groupId;

    /**
     * The constructor and setUserid store the caller's list itself, not a copy, so later changes
     * to that list show up in this request.
     */
    private ArrayList<String> Userid;

    public TopicAddUserParam(String groupId, ArrayList<String> userId) {
        this.groupId = groupId;
        Userid = userId;
    }

    public TopicAddUserParam() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public ArrayList<String> getUserid() {
        return Userid;
    }

    public void setUserid(ArrayList<String> userId) {
        Userid = userId;
    }
}
