/*
 * Holds one reminder entry: picture, name, place and department strings.
 */
package qz.cn.com.oa.model;

public class RemindItem {
	private String Picture;
	private String Name;
	private String Place;
	private String Department;
	
	public String getPicture() {
		return Picture;
	}
	public String getName() {
		return Name;
	}
	public String getPlace() {
		return Place;
	}
	public String getDepartment() {
		return Department;
	}
	/**
	 * Each setter stores its argument unchanged, so null clears the field.
	 */
	public void setPicture(String h) {
		Picture = h;
	}
	public void setName(String n) {
		Name = n;
	}
	public void setPlace(String p) {
		Place = p;
	}
	public void setDepartment(String d) {
		Department = d;
	}
}
