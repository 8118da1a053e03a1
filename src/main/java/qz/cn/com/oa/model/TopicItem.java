/*
 * Describes one group by name, id, creation time, int status and dismiss time, plus a display
 * margin.
 */
package qz.cn.com.oa.model;

public class TopicItem {

	private String GroupName;
	private String GroupID;
	private String CreateTime;
	/**
	 * Defaults to 0 when never set.
	 */
	private int Status;
	private String DismissTime;
	/**
	 * Starts at -1 and keeps it until setMarginLeft stores another value; no range check is made
	 * on what is stored.
	 */
	private int marginLeft = -1;
	
	public void setMarginLeft(int left) {
		marginLeft = left;
	}
	public int getMarginLeft() {
		return marginLeft;
	}
	public String getGroupName() {
		return GroupName;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public String getGroupID() {
		return GroupID;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getDismissTime() {
		return DismissTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public void setGroupID(String groupID) {
		GroupID = groupID;
	}
	public void setDismissTime(String dismissTime) {
		DismissTime = dismissTime;
	}
}
