/*
 * Holds the details of one group: member count, creator name and account ID, department and place
 * names, group ID and name, status, dismiss and create times, and a second ID/name pair in
 * UpGroupID and UpGroupName. All values are plain fields with getters and setters and no logic
 * between them.
 */
package qz.cn.com.oa.model;

public class GroupDetail {
    /**
     * Count and Status are ints that default to 0; no constants in this class give Status values
     * meaning.
     */
    private int Count;
    private String CreateName;
    private String DepartmentName; //所属部门名称
    private String PlaceName;      //所处场所名称
    private String CreatorAccountID;
    private String GroupID;
    private String GroupName;
    private int Status;
    /**
     * Both times are kept as strings with no parsing or format check, so any date format passes
     * through unchanged.
     */
    private String DismissTime;
    private String CreateTime;
    /**
     * UpGroupID and UpGroupName are set separately from each other and from GroupID/GroupName;
     * nothing here keeps the pair consistent.
     */
    private String UpGroupID;
    private String UpGroupName;

    public int getCount() {
        return Count;
    }

    public String getCreatorAccountID() {
        return CreatorAccountID;
    }

    public String getGroupID() {
        return GroupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public int getStatus() {
        return Status;
    }

    public String getDismissTime() {
        return DismissTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getUpGroupID() {
        return UpGroupID;
    }

    public String getUpGroupName() {
        return UpGroupName;
    }

    public void setCreatorAccountID(String creatorAccountID) {
        this.CreatorAccountID = creatorAccountID;
    }

    public void setGroupID(String groupID) {
        this.GroupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.GroupName = groupName;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public void setDismissTime(String dismissTime) {
        this.DismissTime = dismissTime;
    }

    public void setCreateTime(String createTime) {
        this.CreateTime = createTime;
    }

    public void setUpGroupID(String upGroupID) {
        this.UpGroupID = upGroupID;
    }

    public void setUpGroupName(String upGroupName) {
        this.UpGroupName = upGroupName;
    }

    public void setCount(int count) {
        this.Count = count;
    }

    public String getCreateName() {
        return CreateName;
    }

    public void setCreateName(String createName) {
        this.CreateName = createName;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.DepartmentName = departmentName;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String placeName) {
        this.PlaceName = placeName;
    }
}
