/*
 * Holds the values returned after sign-in through plain accessors. These include the UID key,
 * numeric and string account ids, the enterprise group, a manager flag and a PushModel.
 */
package qz.cn.com.oa.model;

public class LoginRes {
	private String UID;//密钥
	private int AccountID;
	private int ID;//登录者ID
	private String GroupID;//企业组
	private boolean IsManager;//是否管理员
	private String SAccountID;//用户账号ID
	private PushModel Push;
	
	public String getUID() {
		return UID;
	}
	public void setUID(String uID) {
		UID = uID;
	}
	public void setAccountID(int accountID) {
		AccountID = accountID;
	}
	public int getAccountID() {
		return AccountID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public void setGroupID(String groupID) {
		GroupID = groupID;
	}
	/**
	 * setManager and setIsManager both write IsManager; getIsManager reads whichever ran last.
	 */
	public void setManager(boolean isManager) {
		IsManager = isManager;
	}
	public void setSAccountID(String sAccountID) {
		SAccountID = sAccountID;
	}
	public void setPush(PushModel push) {
		Push = push;
	}
	public String getSAccountID() {
		return SAccountID;
	}
	public int getID() {
		return ID;
	}
	public String getGroupID() {
		return GroupID;
	}
	public boolean getIsManager() {
		return IsManager;
	}
	public void setIsManager(boolean isManager) {
		IsManager = isManager;
	}
	public PushModel getPush() {
		return Push;
	}
	@Override
	public String toString() {
		// Returns the UID followed by an underscore: UID "ab" gives "ab_", and a null UID gives
		// "null_".
		return UID+"_";
	}

	
}
