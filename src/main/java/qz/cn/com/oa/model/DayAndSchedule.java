/*
 * Serializable pairing of a date string with its list of attendance strings; the date is fixed at
 * construction, while the list can be replaced.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DayAndSchedule implements Serializable {

	private static final long serialVersionUID = 1412525359165399407L;
	
	private String Date;
	private ArrayList<String> Attendance;
	
	public DayAndSchedule(String date, ArrayList<String> attendance) {
		this.Date = date;
		this.Attendance = attendance;
	}
	
	public String getDate() {
		return Date;
	}
	public ArrayList<String> getAttendance() {
		return Attendance;
	}
	public void setAttendance(ArrayList<String> attendance) {
		Attendance = attendance;
	}

}
