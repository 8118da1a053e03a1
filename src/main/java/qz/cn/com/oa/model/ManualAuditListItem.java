/*
 * Holds one list row for a person: ID, name, place, department, a boolean status, a sex code, an
 * avatar path, and approval and punch times as strings. It has no logic beyond getters and
 * setters.
 */
package qz.cn.com.oa.model;

public class ManualAuditListItem {

	private String ID;
	private String Name;
	private String PlaceName;
	private String DepartmentName;
	/**
	 * Status is a boolean, so only two states can be held; its getter is isStatus.
	 */
	private boolean Status;
	/**
	 * Sex is an int, and this class defines no meaning for its values.
	 */
	private int Sex;

	private String HeaderPictrue;
	/**
	 * Times are kept as strings exactly as set, with no parsing.
	 */
	private String ApproveTime;
	private String PunchTime;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPlaceName() {
		return PlaceName;
	}
	public void setPlaceName(String placeName) {
		PlaceName = placeName;
	}
	public String getDepartmentName() {
		return DepartmentName;
	}
	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}
	public boolean isStatus() {
		return Status;
	}
	public void setStatus(boolean status) {
		Status = status;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public String getHeaderPictrue() {
		return HeaderPictrue;
	}
	public void setHeaderPictrue(String headerPictrue) {
		HeaderPictrue = headerPictrue;
	}
	public String getApproveTime() {
		return ApproveTime;
	}
	public void setApproveTime(String approveTime) {
		ApproveTime = approveTime;
	}
	public void setPunchTime(String punchTime) {
		PunchTime = punchTime;
	}
	public String getPunchTime() {
		return PunchTime;
	}
	
}
