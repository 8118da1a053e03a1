/*
 * Serializable profile of one employee: name, logo, place and department names, personal flag,
 * email, sex, home address, a code and a list of invite details. Every field has a plain getter
 * and setter with no validation.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;
import java.util.ArrayList;

public class EmployeeItem implements Serializable {

	/**
	 * Changing this value or renaming fields breaks reading instances written earlier by Java
	 * serialization.
	 */
	private static final long serialVersionUID = 1366846087129453033L;
	private String Name;
	private String Logo;
	private String PlaceName;
	private String DepartmentName;
	private boolean IsPersonal;
	private String Email;
	/**
	 * Unset numeric and boolean fields read as 0 and false.
	 */
	private int Sex;
	private String HomeAddress;
	/**
	 * getInvite returns this stored list itself, and it is null until setInvite is called.
	 */
	private ArrayList<InviteDetailItem> Invite;
	private String Code;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getPlaceName() {
		return PlaceName;
	}

	public void setPlaceName(String placeName) {
		PlaceName = placeName;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

	public boolean getIsPersonal() {
		return IsPersonal;
	}

	public void setIsPersonal(boolean isPersonal) {
		IsPersonal = isPersonal;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public String getHomeAddress() {
		return HomeAddress;
	}

	public void setHomeAddress(String homeAddress) {
		HomeAddress = homeAddress;
	}

	public ArrayList<InviteDetailItem> getInvite() {
		return Invite;
	}
	
	public String getCode() {
		return Code;
	}
	
	public void setCode(String code) {
		Code = code;
	}

	public void setInvite(ArrayList<InviteDetailItem> invite) {
		Invite = invite;
	}

}
