/*
 * Holds a serializable external-enterprise entry: logo, code and enterprise name, plus a
 * MyInviteDetailItem for the inviter and a MyInviteeDetailItem for the invitee.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;

public class MyExternalItem implements Serializable{
	private static final long serialVersionUID = 2032709029818397866L;
	private String Logo;
	private String Code;
	private String EnterpriseName;
	/**
	 * Both nested types implement Serializable, which lets the whole object pass through Java
	 * serialization; a non-serializable field here would make writing it throw.
	 */
	private MyInviteDetailItem Inviter;
	private MyInviteeDetailItem Invitee;
	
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
	
	public MyInviteDetailItem getInviter() {
		return Inviter;
	}
	
	/**
	 * Setters store the given object reference, so later edits to that object show through the
	 * getter.
	 */
	public void setInviter(MyInviteDetailItem Inviter) {
		this.Inviter = Inviter;
	}
	
	public void setInvitee(MyInviteeDetailItem Invitee) {
		this.Invitee = Invitee;
	}
	
	public MyInviteeDetailItem getInvitee() {
		return Invitee;
	}
}
