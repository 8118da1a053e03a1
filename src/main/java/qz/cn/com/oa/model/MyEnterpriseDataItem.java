/*
 * Holds a serializable enterprise entry with a name, a code, an int type and a boolean Power flag,
 * which is read through isPower.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;

public class MyEnterpriseDataItem implements Serializable{
	
	/**
	 * Java serialization compares this value with the one in the stream and rejects a mismatch.
	 */
	private static final long serialVersionUID = -1987299056328795631L;
	private String Name;
	private String Code;
	private int Type;
	private boolean Power;
	
	public String getName() {
		return Name;
	}
	
	public void setName(String Name) {
		this.Name = Name;
	}
	
	public String getCode() {
		return Code;
	}
	
	public void setCode(String Code) {
		this.Code = Code;
	}
	
	public int getType() {
		return Type;
	}
	
	public void setType(int Type) {
		this.Type = Type;
	}
	
	public boolean isPower() {
	    return Power;
	  }

	  public void setPower(boolean power) {
	    Power = power;
	  }
}
