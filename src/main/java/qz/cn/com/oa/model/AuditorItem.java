/*
 * Holds one auditor entry as mutable fields with plain accessors: picture, department, place,
 * name, a numeric status with its display name, a suggestion and a time.
 */
package qz.cn.com.oa.model;

public class AuditorItem {

	private String Picture;
	private String Department;
	private String Place;
	private String Name;
	/**
	 * Status and StatusName are written by separate setters and nothing links the code to its
	 * text, so callers must set both.
	 */
	private int Status;
	private String Suggestion;
	private String Time;
	private String StatusName;
	
	public String getStatusName() {
		return StatusName;
	}
	public String getPicture() {
		return Picture;
	}
	public String getDepartment() {
		return Department;
	}
	public String getPlace() {
		return Place;
	}
	public String getName() {
		return Name;
	}
	public int getStatus() {
		return Status;
	}
	public String getSuggestion() {
		return Suggestion;
	}
	public String getTime() {
		return Time;
	}
	public void setPicture(String picture) {
		Picture = picture;
	}
	public void setDepartment(String department) {
		Department = department;
	}
	public void setPlace(String place) {
		Place = place;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public void setSuggestion(String suggestion) {
		Suggestion = suggestion;
	}
	public void setTime(String time) {
		Time = time;
	}
	public void setStatusName(String statusName) {
		StatusName = statusName;
	}
	
	
}
