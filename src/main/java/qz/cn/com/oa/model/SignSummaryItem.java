/*
 * Serializable attendance summary for one account: integer counts for normal, late, early-leave,
 * leave, missed and complaint, plus fractional leave days and descriptive strings.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;

/**
 * 签到统计数据模型类
 */
public class SignSummaryItem implements Serializable {
	/**
	 * Keeping this value unchanged keeps earlier serialized summaries readable.
	 */
	private static final long serialVersionUID = -5683268350416671081L;
	private int AccountID;	//账号ID
	private int Normal;	//正常上班
	private int Later;	//迟到
	private int LeaveEarly;	//早退
	private int AskForLeave;	//请假次数
	/**
	 * A float, unlike the integer leave count, so a half day is stored as 0.5 beside one leave
	 * request.
	 */
	private float AskForLeaveDay;		//请假天数	
	private int Miss;	//缺勤
	private int Complain;	//投诉
	private String Name;		//姓名
	private String DepartmentName;	//部门
	private String PlaceName;	//地点
	private String HeaderPictrue;	//头像
	/**
	 * Free text with no getter-side processing.
	 */
	private String Remark;
	/**
	 * Kept as an unparsed string.
	 */
	private String JoinTime;
	/**
	 * Each getter returns its field directly, so integer counts default to 0 and strings to null
	 * when unset.
	 */
	public int getAccountID() {
		return AccountID;
	}

	public int getNormal() {
		return Normal;
	}

	public int getLater() {
		return Later;
	}

	public int getLeaveEarly() {
		return LeaveEarly;
	}

	public int getMiss() {
		return Miss;
	}

	public int getComplain() {
		return Complain;
	}

	public String getName() {
		return Name;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}

	public String getPlaceName() {
		return PlaceName;
	}

	public String getHeaderPictrue() {
		return HeaderPictrue;
	}

	public int getAskForLeave() {
		return AskForLeave;
	}

	public float getAskForLeaveDay() {
		return AskForLeaveDay;
	}

	public void setAccountID(int accountID) {
		AccountID = accountID;
	}

	public void setNormal(int normal) {
		Normal = normal;
	}

	public void setLater(int later) {
		Later = later;
	}

	public void setLeaveEarly(int leaveEarly) {
		LeaveEarly = leaveEarly;
	}

	public void setAskForLeave(int askForLeave) {
		AskForLeave = askForLeave;
	}

	public void setAskForLeaveDay(float askForLeaveDay) {
		AskForLeaveDay = askForLeaveDay;
	}

	public void setMiss(int miss) {
		Miss = miss;
	}

	public void setComplain(int complain) {
		Complain = complain;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

	public void setPlaceName(String placeName) {
		PlaceName = placeName;
	}

	public void setHeaderPictrue(String headerPictrue) {
		HeaderPictrue = headerPictrue;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getJoinTime() {
		return JoinTime;
	}

	public void setJoinTime(String joinTime) {
		JoinTime = joinTime;
	}

}
