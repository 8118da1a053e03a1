/*
 * Request to the Message/CreateTopicGroup path listing member user IDs, a group name and an
 * optional groupUpID, answered as GroupIdModel.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import java.util.ArrayList;

import qz.cn.com.oa.model.GroupIdModel;

/**
 * 创建讨论组
 *
 */
@ApiRequest(path = "MobileService/Message/CreateTopicGroup",
        responseType = GroupIdModel.class)
public class CreateTopicGroupParam extends BaseHttpParam {

    /**
     * Holds the caller's list reference, so later edits to that list change this request.
     */
    private ArrayList<String> userId;

    private String groupName;

    private String groupUpID;

    public CreateTopicGroupParam(){
    }

    /**
     * Leaves groupUpID null; the three-argument form is the only constructor that sets it.
     */
    public CreateTopicGroupParam(ArrayList<String> userId, String groupName){
        this.userId = userId;
        this.groupName = groupName;
    }

    public CreateTopicGroupParam(ArrayList<String> userId, String groupName, String groupUpID){
        this.userId = userId;
        this.groupName = groupName;
        this.groupUpID = groupUpID;
    }

    public ArrayList<String> getUserId() {
        return userId;
    }

    /**
     * The argument is named memberList, but it replaces userId.
     */
    public void setUserId(ArrayList<String> memberList) {
        this.userId = memberList;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupUpID() {
        return groupUpID;
    }

    public void setGroupUpID(String groupUpID) {
        this.groupUpID = groupUpID;
    }
}
