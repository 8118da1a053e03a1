/*
 * Plain mutable record for one application entry, holding applicant, enterprise, status and dates
 * as Serializable fields with direct getters and setters.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;

public class ApplyItem implements Serializable{
	
	private static final long serialVersionUID = 6201622076818663160L;
	private String ID;
	private String UserName;
	private String EnterpriseName;
	/**
	 * Status and StatusName are set independently; nothing here keeps the numeric code and its
	 * text in agreement.
	 */
	private int Status;
	private String StatusName;
	/**
	 * Dates are kept as the strings they were given, with no parsing or format check.
	 */
	private String ApplyDate;
	private String DealDate;
	private String UID;
	/**
	 * Defaults to 0 until setSex is called.
	 */
	private int Sex;
	
	public String getID() {
		return ID;
	}
	public void setID(String id) {
		ID = id;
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
	public String getApplyDate() {
		return ApplyDate;
	}
	public void setApplyDate(String applyDate) {
		ApplyDate = applyDate;
	}
	public String getDealDate() {
		return DealDate;
	}
	public void setDealDate(String dealDate) {
		DealDate = dealDate;
	}
	public String getUID() {
		return UID;
	}
	public void setUID(String uid) {
		UID = uid;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	
}
