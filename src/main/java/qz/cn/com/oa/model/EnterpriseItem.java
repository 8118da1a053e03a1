/*
 * Describes one enterprise: logo, name and code, with Inner holding a list of DepartmentAndUsers
 * and External holding a list of UserModel.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class EnterpriseItem {

	private String Logo;
	private String Name;
	private String Code;
	private ArrayList<DepartmentAndUsers> Inner;
	/**
	 * Both lists are null until their setters run, and the getters hand back the stored lists
	 * rather than copies.
	 */
	private ArrayList<UserModel> External;
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public ArrayList<DepartmentAndUsers> getInner() {
		return Inner;
	}
	public void setInner(ArrayList<DepartmentAndUsers> inner) {
		Inner = inner;
	}
	public ArrayList<UserModel> getExternal() {
		return External;
	}
	public void setExternal(ArrayList<UserModel> external) {
		this.External = external;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	public String getLogo() {
		return Logo;
	}
	
}
