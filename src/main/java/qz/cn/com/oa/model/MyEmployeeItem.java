/*
 * Holds one employment entry as serializable strings: logo, code, enterprise name, department name
 * and place name, with plain accessors.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;

public class MyEmployeeItem implements Serializable{

	/**
	 * The fixed serialVersionUID lets Java serialization match a stream to this class; a stream
	 * written with a different value fails to deserialize.
	 */
	private static final long serialVersionUID = -4109661564529170761L;
	private String Logo;
	private String Code;
	private String EnterpriseName;
	private String DepartmentName;
	private String PlaceName;
	
	public String getLogo() {
	    return Logo;
	}

	public void setLogo(String Logo) {
	    this.Logo = Logo;
	}

	public String getCode() {
		return Code;
	}
	
	public void setCode(String Code) {
		this.Code = Code;
	}
	
	public String getEnterpriseName() {
		return EnterpriseName;
	}
	
	public void setEnterpriseName(String EnterpriseName) {
		this.EnterpriseName = EnterpriseName;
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
	
}
