/*
 * Plain Serializable record for one join request: requester name, phone, picture, apply and deal
 * times as strings, and a cancel flag, each with a plain getter and setter.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;

public class ApplyJoinCompanyItem implements Serializable {

	private static final long serialVersionUID = -1570641889764767747L;
	private String ID;
	private String Name;
	private String PhoneNumber;
	/**
	 * Both times are stored as raw strings; no ordering between ApplyTime and DealTime is checked.
	 */
	private String ApplyTime;
	private String DealTime;
	/**
	 * Defaults to false when never set.
	 */
	private boolean IsCancel; 
	private String HeadPicture;
	
	public String getID() {
		return ID;
	}
	public void setID(String id) {
		ID = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPhoneNumber() {
		return PhoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}
	public String getApplyTime() {
		return ApplyTime;
	}
	public void setApplyTime(String applyTime) {
		ApplyTime = applyTime;
	}
	public String getDealTime() {
		return DealTime;
	}
	public void setDealTime(String dealTime) {
		DealTime = dealTime;
	}
	public boolean getIsCancel() {
		return IsCancel;
	}
	public void setIsCancel(boolean isCancel) {
		IsCancel = isCancel;
	}
	public String getHeadPicture() {
		return HeadPicture;
	}
	public void setHeadPicture(String headPicture) {
		HeadPicture = headPicture;
	}
	
}
