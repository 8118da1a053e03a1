/*
 * Search result for an external contact: ID, user name, enterprise name and a status code with its
 * display name.
 */
package qz.cn.com.oa.model;

public class SearchExternalContactItem {
	/**
	 * Status and StatusName are set separately; nothing here keeps the code and the label
	 * consistent.
	 */
	private int Status;
	private String StatusName;
	private String ID;
	private String UserName;
	private String EnterpriseName;

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getStatusName() {
		return StatusName;
	}

	public void setStatusName(String statusName) {
		StatusName = statusName;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getEnterpriseName() {
		return EnterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		EnterpriseName = enterpriseName;
	}
}
