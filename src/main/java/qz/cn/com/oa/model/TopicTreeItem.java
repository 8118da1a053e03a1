/*
 * Node of a group tree: each item holds group details, a message-time marker, a depth level and an
 * optional list of child nodes of the same type.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class TopicTreeItem {
	private String GroupName;
	private String GroupID;
	private int Status;
	private String CreateTime;
	private String DismissTime;
	private String Creater;
	private int Count;
	/**
	 * Starts true, so a new node reports true until setExist(false) is called.
	 */
	private boolean Exist = true;
	private String CreatorUID;
	/**
	 * Null until setChildren runs, so code walking the tree must check for null as well as for an
	 * empty list.
	 */
	private ArrayList<TopicTreeItem> Children;
	/**
	 * Stored as given; nothing here derives it from the Children nesting, and it starts at 0.
	 */
	private int level = 0;
	private String LastMsgTime;
	private boolean IsLastMsg;

	
	/**
	 * Leaves all fields at their defaults: strings and Children null, Count and Status 0, Exist
	 * true.
	 */
	public TopicTreeItem() {

	}
	/**
	 * Sets Status to 0 explicitly and leaves DismissTime, LastMsgTime, Children null, IsLastMsg
	 * false, Exist true and level 0.
	 */
	public TopicTreeItem(String groupID, String groupName, String createTime, String creater, String creatorUID, int count) {
		GroupID = groupID;
		GroupName = groupName;
		Status = 0;
		CreateTime = createTime;
		Creater = creater;
		CreatorUID = creatorUID;
		Count = count;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getGroupID() {
		return GroupID;
	}
	public void setGroupID(String groupID) {
		GroupID = groupID;
	}
	public String getGroupName() {
		return GroupName;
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
	public void setDismissTime(String dismissTime) {
		DismissTime = dismissTime;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getCreater() {
		return Creater;
	}
	public void setCreater(String creater) {
		Creater = creater;
	}
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public boolean getExist() {
		return Exist;
	}
	public void setExist(boolean exist) {
		Exist = exist;
	}
	public ArrayList<TopicTreeItem> getChildren() {
		return Children;
	}
	public void setChildren(ArrayList<TopicTreeItem> children) {
		Children = children;
	}
	public String getCreatorUID() {
		return CreatorUID;
	}
	public void setCreatorUID(String creatorUID) {
		CreatorUID = creatorUID;
	}
	public String getLastMsgTime() {
		return LastMsgTime;
	}
	public void setLastMsgTime(String lastMsgTime) {
		LastMsgTime = lastMsgTime;
	}
	public boolean getIsLastMsg() {
		return IsLastMsg;
	}
	public void setIsLastMsg(boolean isLastMsg) {
		IsLastMsg = isLastMsg;
	}
}
