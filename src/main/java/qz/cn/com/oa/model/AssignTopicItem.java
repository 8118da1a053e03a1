/*
 * Read-only view of one assignment entry: person, picture, account, quota, use count, department
 * and place.
 */
package qz.cn.com.oa.model;

public class AssignTopicItem {
	/**
	 * No setters exist, so these private fields can only be filled from inside the class or by
	 * reflection.
	 */
	private int ID;
	private String RealName;
	private String HeaderPictrue;
	private int AccountID;
	private int Quota;
	private int UseCount;
	private String DepartmentName;
	private String PlaceName;
	
	public int getID() {
		return ID;
	}
	public String getRealName() {
		return RealName;
	}
	public String getHeaderPictrue() {
		return HeaderPictrue;
	}
	public int getAccountID() {
		return AccountID;
	}
	public int getQuota() {
		return Quota;
	}
	public int getUseCount() {
		return UseCount;
	}
	public String getDepartmentName() {
		return DepartmentName;
	}
	public String getPlaceName() {
		return PlaceName;
	}
	
	
}
