/*
 * Immutable pair of a day number and its lunar text, set at construction.
 */
package qz.cn.com.oa.model;

public class DayModel {

	private int day;
	private String lunar;
	
	public DayModel(int day, String lunar) {
		this.day = day;
		this.lunar = lunar;
	}

	public int getDay() {
		return day;
	}

	public String getLunar() {
		return lunar;
	}
}
