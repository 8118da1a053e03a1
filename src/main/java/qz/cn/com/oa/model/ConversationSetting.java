/*
 * ORMLite entity that maps one row of tb_conversation_setting: a target id and its do-not-disturb
 * flag.
 */
package qz.cn.com.oa.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_conversation_setting")
public class ConversationSetting {

	@DatabaseField(columnName = "targetId")
	private String targetId;
	
	@DatabaseField(columnName = "isNotDisturb")
	private boolean isNotDisturb;
	
	/**
	 * ORMLite builds rows through this no-argument constructor before filling the annotated
	 * fields.
	 */
	public ConversationSetting() {}
	
	public ConversationSetting(String targetId, boolean isNotDisturb) {
		this.targetId = targetId;
		this.isNotDisturb = isNotDisturb;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	/**
	 * The accessor keeps the is-prefix for the boolean and reads the isNotDisturb column value.
	 */
	public boolean isNotDisturb() {
		return isNotDisturb;
	}

	public void setNotDisturb(boolean isNotDisturb) {
		this.isNotDisturb = isNotDisturb;
	}
	
}
