/*
 * Maps one row of tb_topic_name through ORMLite, with groupId as the id column so no two rows
 * share a group; the annotations tie each private field to its column.
 */
package qz.cn.com.oa.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 话题（群组）ID与名称的本地缓存，以groupId为主键。
 */
@DatabaseTable(tableName = "tb_topic_name")
public class TopicName {
	@DatabaseField(columnName = "groupId", id = true)
	private String groupId;
	@DatabaseField(columnName = "groupName")
	private String groupName;

	/**
	 * ORMLite builds the rows it reads with this constructor.
	 */
	public TopicName() {
	}

	/**
	 * Builds an entry ready to store, with both columns set.
	 */
	public TopicName(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
