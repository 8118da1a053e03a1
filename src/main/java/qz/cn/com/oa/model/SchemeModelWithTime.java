/*
 * Pairs a time string with a list of ScheduleModel. Both are fixed at construction, and the list
 * reference is kept as given.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class SchemeModelWithTime {
	private String time;
	private ArrayList<ScheduleModel> list;
	public  SchemeModelWithTime(String t,ArrayList<ScheduleModel> arr) {
		time = t;
		list = arr;
	}
	public String getTime() {
		return time;
	}
	public ArrayList<ScheduleModel> getList() {
		return list;
	}
}
