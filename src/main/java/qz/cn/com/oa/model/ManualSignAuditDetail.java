/*
 * Holds the detail of one punch record and its review. It covers who punched (name, sex, place,
 * department, avatar), where and when (address, punch time, attendance time and name), the
 * submitted description and picture, and the outcome (status, result text, approver and approval
 * time). Every field is a plain value with a getter and setter and no checks.
 */
package qz.cn.com.oa.model;

public class ManualSignAuditDetail {
	/**
	 * ID is an int here, read and written as given.
	 */
	private int ID;
	private int Sex;
	private String PlaceName;
	private String DepartmentName;
	/**
	 * 审批者
	 */
	private String ApprovelUser;
	private String HeaderPictrue;
	private String Name;
	private String Address;
	private String PunchTime;
	private String AttendanceTime;
	private String AttendanceName;
	/**
	 * Desction and Pictrue are stored as strings exactly as set; nothing is loaded or checked
	 * here.
	 */
	private String Desction;
	private String Pictrue;
	/**
	 * Status is a boolean and Result a separate string; setting one does not update the other.
	 */
	private boolean Status;
	private String Result;
	private String ApproveTime;
	/**
	 * Type is a free string with no fixed set of values defined in this class.
	 */
	private String Type;
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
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
	public String getHeaderPictrue() {
		return HeaderPictrue;
	}
	public void setHeaderPictrue(String headerPictrue) {
		HeaderPictrue = headerPictrue;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getPunchTime() {
		return PunchTime;
	}
	public void setPunchTime(String punchTime) {
		PunchTime = punchTime;
	}
	public String getAttendanceTime() {
		return AttendanceTime;
	}
	public void setAttendanceTime(String attendanceTime) {
		AttendanceTime = attendanceTime;
	}
	public String getAttendanceName() {
		return AttendanceName;
	}
	public void setAttendanceName(String attendanceName) {
		AttendanceName = attendanceName;
	}
	public String getDesction() {
		return Desction;
	}
	public void setDesction(String desction) {
		Desction = desction;
	}
	public String getPictrue() {
		return Pictrue;
	}
	public void setPictrue(String pictrue) {
		Pictrue = pictrue;
	}
	public boolean isStatus() {
		return Status;
	}
	public void setStatus(boolean status) {
		Status = status;
	}
	public String getResult() {
		return Result;
	}
	public void setResult(String result) {
		Result = result;
	}
	public String getApproveTime() {
		return ApproveTime;
	}
	public void setApproveTime(String approveTime) {
		ApproveTime = approveTime;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getApprovelUser() {
		// The approver accessors sit at the end of the class but work like all the others,
		// returning and storing the field directly.
		return ApprovelUser;
	}
	public void setApprovelUser(String approvelUser) {
		ApprovelUser = approvelUser;
	}
	
}
