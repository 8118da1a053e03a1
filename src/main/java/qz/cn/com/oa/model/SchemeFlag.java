/*
 * Per-date shift flags parsed from server data: year, month and day, whether the AM, PM and WS
 * segments apply, and start and end time strings for each. It repeats ScheduleModel's segment
 * fields but adds a year and has no sign thresholds or location. Accessors only read and write
 * fields; nothing checks that a segment's times are set when its flag is true.
 */
package qz.cn.com.oa.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 解析服务端标签数据
 *
 */
public class SchemeFlag {
	/**
	 * Unlike ScheduleModel, entries include a year, so dates in different years stay distinct.
	 */
	private int Year;
	private int Month;
	private int Day;
	/**
	 * JSONField maps the server keys IsAM, IsPM and IsWS onto am, pm and ws in both directions.
	 */
	@JSONField(name="IsAM")
	private boolean am;
	@JSONField(name="IsPM")
	private boolean pm;
	@JSONField(name="IsWS")
	private boolean ws;
	/**开始时间*/
	private String AMStartTime;
	/**结束时间*/
	private String AMEndTime;
	/**开始时间*/
	private String PMStartTime;
	/**结束时间*/
	private String PMEndTime;
	/**开始时间*/
	private String WSStartTime;
	/**结束时间*/
	private String WSEndTime;
	public int getYear() {
		return Year;
	}
	public void setYear(int year) {
		Year = year;
	}
	public int getMonth() {
		return Month;
	}
	public void setMonth(int month) {
		Month = month;
	}
	public int getDay() {
		return Day;
	}
	public void setDay(int day) {
		Day = day;
	}
	public boolean isAm() {
		return am;
	}
	public void setAm(boolean am) {
		this.am = am;
	}
	public boolean isPm() {
		return pm;
	}
	public void setPm(boolean pm) {
		this.pm = pm;
	}
	public boolean isWs() {
		return ws;
	}
	public void setWs(boolean ws) {
		this.ws = ws;
	}
	
	public String getAMStartTime() {
		return AMStartTime;
	}
	public void setAMStartTime(String aMStartTime) {
		AMStartTime = aMStartTime;
	}
	public String getAMEndTime() {
		return AMEndTime;
	}
	public void setAMEndTime(String aMEndTime) {
		AMEndTime = aMEndTime;
	}
	public String getPMStartTime() {
		return PMStartTime;
	}
	public void setPMStartTime(String pMStartTime) {
		PMStartTime = pMStartTime;
	}
	public String getPMEndTime() {
		return PMEndTime;
	}
	public void setPMEndTime(String pMEndTime) {
		PMEndTime = pMEndTime;
	}
	public String getWSStartTime() {
		return WSStartTime;
	}
	public void setWSStartTime(String wSStartTime) {
		WSStartTime = wSStartTime;
	}
	public String getWSEndTime() {
		return WSEndTime;
	}
	public void setWSEndTime(String wSEndTime) {
		WSEndTime = wSEndTime;
	}
	
	
}
