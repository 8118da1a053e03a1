/*
 * OrmLite row in table qiniu_key linking a conversation target ID and an int message ID to an
 * upload token, old and new file names and an extension. The four upload fields have the same
 * names as those in QiNiuReturn, so one object's values can be copied across to the other.
 */
package qz.cn.com.oa.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="qiniu_key")
public class QiNiuKey {
	/**
	 * The database assigns gid on create; OrmLite finds the row by it when updating or deleting.
	 */
	@DatabaseField(generatedId = true)
	private int gid;
	@DatabaseField(columnName = "targetId")
	private String targetId;//会话Id
	/**
	 * An int column, so it holds only integer message IDs.
	 */
	@DatabaseField(columnName = "RongCloudMessageId")
	private int RongCloudMessageId;
	@DatabaseField(columnName = "Token")
	private String Token;
	/**
	 * Old and new names are stored side by side, so one row relates both names of the same file.
	 */
	@DatabaseField(columnName = "OldFileName")
	private String OldFileName;
	@DatabaseField(columnName = "NewFileName")
	private String NewFileName;
	@DatabaseField(columnName = "Ext")
	private String Ext;
	
	public int getGid() {
		return gid;
	}
	public void setGid(int gid) {
		this.gid = gid;
	}
	public String getTargetId() {
		return targetId;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	public int getRongCloudMessageId() {
		return RongCloudMessageId;
	}
	public void setRongCloudMessageId(int rongCloudMessageId) {
		RongCloudMessageId = rongCloudMessageId;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getOldFileName() {
		return OldFileName;
	}
	public void setOldFileName(String oldFileName) {
		OldFileName = oldFileName;
	}
	public String getNewFileName() {
		return NewFileName;
	}
	public void setNewFileName(String newFileName) {
		NewFileName = newFileName;
	}
	public String getExt() {
		return Ext;
	}
	public void setExt(String ext) {
		Ext = ext;
	}
	
}
