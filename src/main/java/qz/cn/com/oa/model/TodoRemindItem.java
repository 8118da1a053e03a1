/*
 * Carries one reminder: its id, an int type, the topic it belongs to, creation and schedule times
 * kept as strings, a picture and a description.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;

public class TodoRemindItem implements Serializable {

	/**
	 * Java serialization compares this value when reading a stream, so keeping it fixed lets
	 * streams written by this class layout load again.
	 */
	private static final long serialVersionUID = 3729675183533065836L;
	private String ID;
	/**
	 * Plain int with no range check here; it defaults to 0 when never set.
	 */
	private int Type;
	private String TopicName;
	private String TopicID;
	/**
	 * Times are stored as given, with no parsing or format check in this class.
	 */
	private String CreateTime;
	private String ScheduleTime;
	private String Picture;
	private String Describe;
	
	public int getType() {
		return Type;
	}
	public String getID() {
		return ID;
	}
	public String getTopicName() {
		return TopicName;
	}
	public String getTopicID() {
		return TopicID;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public String getScheduleTime() {
		return ScheduleTime;
	}
	public String getPicture() {
		return Picture;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public void setType(int type) {
		Type = type;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public void setScheduleTime(String scheduleTime) {
		ScheduleTime = scheduleTime;
	}
	public void setPicture(String picture) {
		Picture = picture;
	}
	public void setDescribe(String describe) {
		Describe = describe;
	}
	public void setTopicID(String topicID) {
		TopicID = topicID;
	}
	public void setTopicName(String topicName) {
		TopicName = topicName;
	}
}
