/*
 * Holds a group's ID and name as two strings, both null until their setters are called.
 */
package qz.cn.com.oa.model;

public class GroupIdModel {
    private String GroupID;
    private String GroupName;

    public String getGroupName() {
        return GroupName;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        this.GroupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.GroupName = groupName;
    }
}
