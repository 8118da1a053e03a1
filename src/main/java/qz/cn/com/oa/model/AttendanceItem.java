/*
 * Holds one date string and its attendance string, set through the two-argument constructor or the
 * setters.
 */
package qz.cn.com.oa.model;

public class AttendanceItem {

	private String Date;
	private String Attendance;
	
	public AttendanceItem() {}
	
	public AttendanceItem(String date, String attendance) {
		this.Date = date;
		this.Attendance = attendance;
	}
	
	public String getDate() {
		return Date;
	}
	public String getAttendance() {
		return Attendance;
	}
	public void setDate(String date) {
		Date = date;
	}
	public void setAttendance(String attendance) {
		Attendance = attendance;
	}
	
}
