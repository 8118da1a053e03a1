/*
 * Holds one announcement record as plain mutable state: identifiers, title, body text, a browse
 * count, a read flag and the list of readers. Each field has a matching getter and setter with no
 * validation or derived values. It is Serializable, so instances can be written with Java object
 * serialization.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AnnounceItem implements Serializable {

	/**
	 * Java serialization checks this value when reading, so changing it or renaming fields makes
	 * previously written instances unreadable.
	 */
	private static final long serialVersionUID = 8474436308560164821L;
	private String ID;
	private int BrowseCount;
	private int EnterpriseID;
	private String Title;
	private String ReportTime;
	private String Content;
	private String ColumnName;
	private String Account;
	private boolean IsRead;
	/**
	 * getReadUser returns this same list instance, so callers that add or remove entries change
	 * this item directly.
	 */
	private ArrayList<ReadUserItem> ReadUser;
	private String UID;
	
	public String getID() {
		return ID;
	}
	public void setID(String id) {
		ID = id;
	}
	public int getBrowseCount() {
		return BrowseCount;
	}
	public void setBrowseCount(int browseCount) {
		BrowseCount = browseCount;
	}
	public int getEnterpriseID() {
		return EnterpriseID;
	}
	public void setEnterpriseID(int enterpriseID) {
		EnterpriseID = enterpriseID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getReportTime() {
		return ReportTime;
	}
	public void setReportTime(String reportTime) {
		ReportTime = reportTime;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getColumnName() {
		return ColumnName;
	}
	public void setColumnName(String columnName) {
		ColumnName = columnName;
	}
	public String getAccount() {
		return Account;
	}
	public void setAccount(String account) {
		Account = account;
	}
	public boolean getIsRead() {
		return IsRead;
	}
	public void setIsRead(boolean isRead) {
		IsRead = isRead;
	}
	public ArrayList<ReadUserItem> getReadUser() {
		return ReadUser;
	}
	public void setReadUser(ArrayList<ReadUserItem> readUser) {
		ReadUser = readUser;
	}
	
	public void setUID(String uid) {
		UID = uid;
	}
	public String getUID() {
		return UID;
	}
	
}
