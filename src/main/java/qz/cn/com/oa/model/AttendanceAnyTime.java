/*
 * Pairs a total with a list of AttendanceItem entries; the total is stored as given and is not
 * derived from the list size.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class AttendanceAnyTime {

	private int Total;
	private ArrayList<AttendanceItem> Items;
	
	public AttendanceAnyTime() {}
	
	public AttendanceAnyTime(int total, ArrayList<AttendanceItem> items) {
		this.Total = total;
		this.Items = items;
	}
	
	public int getTotal() {
		return Total;
	}
	public ArrayList<AttendanceItem> getItems() {
		return Items;
	}
	public void setTotal(int total) {
		Total = total;
	}
	public void setItems(ArrayList<AttendanceItem> items) {
		Items = items;
	}
	
}
