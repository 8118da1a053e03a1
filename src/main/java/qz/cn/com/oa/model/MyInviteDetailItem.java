/*
 * Holds serializable details about a person: name, department, place, phone, email, a UID string,
 * a sex code and an avatar path, with plain accessors.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;

public class MyInviteDetailItem implements Serializable{

	/**
	 * Java serialization checks this value against the stream, so it must stay the same for data
	 * written earlier to be read back.
	 */
	private static final long serialVersionUID = -729042671518595667L;
	
	private String Name;
	private String DepartmentName;
	private String PlaceName;
	private String Phone;
	private String Email;
	private String UID;
	/**
	 * Sex is an int, and this class defines no meaning for its values.
	 */
	private int Sex;
	private String HeaderPictrue;
	
	public String getName() {
		return Name;
	}
	
	public void setName(String Name) {
		this.Name = Name;
	}
	
	public String getDepartmentName() {
		return DepartmentName;
	}
	
	public void setDepartmentName(String DepartmentName) {
		this.DepartmentName = DepartmentName;
	}
	
	public String getPlaceName() {
		return PlaceName;
	}
	
	public void setPlaceName(String PlaceName) {
		this.PlaceName = PlaceName;
	}
	
	public String getPhone() {
		return Phone;
	}
	
	public void setPhone(String Phone) {
		this.Phone = Phone;
	}
	
	public String getEmail() {
		return Email;
	}
	
	public void setEmail(String Email) {
		this.Email = Email;
	}
	
	public String getUID() {
		return UID;
	}
	
	/**
	 * Values are stored as given; no format check is made on phone, email or UID.
	 */
	public void setUID(String UID) {
		this.UID = UID;
	}

	public String getHeaderPictrue() {
		return HeaderPictrue;
	}

	public void setHeaderPictrue(String headerPictrue) {
		HeaderPictrue = headerPictrue;
	}

	public void setSex(int Sex) {
		this.Sex = Sex;
	}
	
	public int getSex() {
		return Sex;
	}


}
