/*
 * Same shape as AttendanceAnyTime, but with lower-case field names total and items and a list of
 * AttendanceItemLowerCase. The total is set independently of the list length.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class AttendanceAnyTimeLowerCase {

	private int total;
	private ArrayList<AttendanceItemLowerCase> items;
	
	public AttendanceAnyTimeLowerCase() {}
	
	public AttendanceAnyTimeLowerCase(int total, ArrayList<AttendanceItemLowerCase> items) {
		this.total = total;
		this.items = items;
	}
	
	public int getTotal() {
		return total;
	}
	public ArrayList<AttendanceItemLowerCase> getItems() {
		return items;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setItems(ArrayList<AttendanceItemLowerCase> items) {
		this.items = items;
	}
}
