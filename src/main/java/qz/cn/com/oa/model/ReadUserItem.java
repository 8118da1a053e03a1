/*
 * Serializable record of one account's read status: account ID, name, a read flag and the read
 * time.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;

public class ReadUserItem implements Serializable {
	/**
	 * Keeping this value unchanged lets already serialized instances still deserialize.
	 */
	private static final long serialVersionUID = -6293432039325252484L;
	private int AccountID;
	private String Name;
	private boolean IsRead;
	/**
	 * Kept as text; nothing here parses it or checks it against IsRead.
	 */
	private String ReadTime;

	public int getAccountID() {
		return AccountID;
	}

	public void setAccountID(int accountID) {
		AccountID = accountID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public boolean getIsRead() {
		return IsRead;
	}

	public void setIsRead(boolean isRead) {
		IsRead = isRead;
	}

	public String getReadTime() {
		return ReadTime;
	}

	public void setReadTime(String readTime) {
		ReadTime = readTime;
	}

}
