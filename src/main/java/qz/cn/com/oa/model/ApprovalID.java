/*
 * Wraps a single int ID with a getter and setter.
 */
package qz.cn.com.oa.model;

public class ApprovalID {

	private int ID;

	public int getID() {
		return ID;
	}

	public void setID(int id) {
		ID = id;
	}
	
}
