/*
 * Holds one day's attendance as two strings, a date and an attendance value; it can be built whole
 * or left empty and filled later through its setters.
 */
package qz.cn.com.oa.model;

/**
 * Same shape as AttendanceItem but with lower-case field names.
 */
public class AttendanceItemLowerCase {

	private String date;
	private String attendance;
	
	public AttendanceItemLowerCase() {}
	
	public AttendanceItemLowerCase(String date, String attendance) {
		this.date = date;
		this.attendance = attendance;
	}
	
	public String getDate() {
		return date;
	}
	public String getAttendance() {
		return attendance;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setAttendance(String attendance) {
		this.attendance = attendance;
	}
	
}
