/*
 * Holds serializable details of an enterprise placement: logo, enterprise, department and place
 * names, a code and an int type, with plain accessors.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;

public class MyInviteeDetailItem implements Serializable{

	/**
	 * A stream whose serialVersionUID differs from this value is rejected on deserialization.
	 */
	private static final long serialVersionUID = 1810528233256307575L;
	
	private String Logo;
	private String EnterpriseName;
	private String DepartmentName;
	private String Code;
	private String PlaceName;
	/**
	 * Type is an int whose values are not defined in this class.
	 */
	private int Type;
	
	public int getType() {
		return Type;
	}

	public void setType(int Type) {
		this.Type = Type;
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
	
	public String getLogo() {
	    return Logo;
	}

	public void setLogo(String Logo) {
	    this.Logo = Logo;
	}
	
	/**
	 * 设置邀请码
	 * @param Code
	 */
	public void setCode(String Code) {
		this.Code = Code;
	}

	/**
	 * 获取邀请码
	 * @return
	 */
	public String getCode() {
		return Code;
	}
		
}
