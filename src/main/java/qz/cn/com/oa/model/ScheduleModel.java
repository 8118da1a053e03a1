/*
 * Serializable shift settings for one month and day. am, pm and ws each flag a segment, and each
 * segment has start and end time strings. The class also holds four integer sign thresholds and a
 * check-in location given as latitude and longitude strings, a radius, a name and an address.
 * fastjson maps server JSON onto it, using JSONField annotations where field names differ from
 * server keys.
 */
package qz.cn.com.oa.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 班次信息模型
 *
 */
public class ScheduleModel implements Serializable{
	/**
	 * Keeping this value fixed lets previously serialized instances still deserialize; changing it
	 * makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -9120438002834068147L;
	/**月份*/
	private int Month;
	/**天*/
	private int Day;
	
	/**描述*/
	private String Desction;
	/**
	 * Maps the server key IsAM to field am and back; without it the key would not match the field
	 * name or the isAm/setAm pair.
	 */
	@JSONField(name="IsAM")
	private boolean am;
	/**开始时间*/
	private String AMStartTime;
	/**结束时间*/
	private String AMEndTime;
	/**
	 * Same mapping for the server key IsPM.
	 */
	@JSONField(name="IsPM")
	private boolean pm;
	/**开始时间*/
	private String PMStartTime;
	/**结束时间*/
	private String PMEndTime;
	/**
	 * Same mapping for the server key IsWS.
	 */
	@JSONField(name="IsWS")
	private boolean ws;
	/**开始时间*/
	private String WSStartTime;
	/**结束时间*/
	private String WSEndTime;
	/**签到时间*/
	private int SignInTime;
	/**迟到时间*/
	private int BeLateTime;
	/**早退时间 */
	private int LeaveEarlyTime;
	/**签退时间*/
	private int SignOutTime;
	/**纬度*/
	private String Lat;
	/**经度*/
	private String Lng;
	/**半径*/
	private int Radius;
	/**名称*/
	private String Name;
	/**地址*/
	private String Address;
	/**
	 * A no-argument constructor lets fastjson create the object before filling its fields.
	 */
	public ScheduleModel() {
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
	public String getDesction() {
		return Desction;
	}
	public void setDesction(String desction) {
		Desction = desction;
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
	public int getSignInTime() {
		return SignInTime;
	}
	public void setSignInTime(int signInTime) {
		SignInTime = signInTime;
	}
	public int getBeLateTime() {
		return BeLateTime;
	}
	public void setBeLateTime(int beLateTime) {
		BeLateTime = beLateTime;
	}
	public int getLeaveEarlyTime() {
		return LeaveEarlyTime;
	}
	public void setLeaveEarlyTime(int leaveEarlyTime) {
		LeaveEarlyTime = leaveEarlyTime;
	}
	public int getSignOutTime() {
		return SignOutTime;
	}
	public void setSignOutTime(int signOutTime) {
		SignOutTime = signOutTime;
	}
	public String getLat() {
		return Lat;
	}
	public void setLat(String lat) {
		Lat = lat;
	}
	public String getLng() {
		return Lng;
	}
	public void setLng(String lng) {
		Lng = lng;
	}
	public int getRadius() {
		return Radius;
	}
	public void setRadius(int radius) {
		Radius = radius;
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
	/**
	 * Boolean getters use the is prefix, which fastjson pairs with setAm, setPm and setWs for the
	 * same properties.
	 */
	public boolean isAm() {
		return am;
	}
	public void setAm(boolean am) {
		this.am = am;
	}
	public boolean isWs() {
		return ws;
	}
	public void setWs(boolean ws) {
		this.ws = ws;
	}
	public boolean isPm() {
		return pm;
	}
	public void setPm(boolean pm) {
		this.pm = pm;
	}
	
	
}
