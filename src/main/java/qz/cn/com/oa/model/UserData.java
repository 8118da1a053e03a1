/*
 * Extends UserModel with quit time, status, a power list and a creator flag.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

/**
 * The added fields carry no DatabaseField annotation, unlike the inherited ones.
 */
public class UserData extends UserModel {

	private static final long serialVersionUID = -8069088345880016599L;
	private String QuitTime;
	private int Status;
	/**
	 * Explicitly null; getPower returns null until setPower is called.
	 */
	private ArrayList<String> Power = null;
	private boolean IsCreator;
	
	public ArrayList<String> getPower() {
		return Power;
	}

	public void setPower(ArrayList<String> power) {
		Power = power;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getQuitTime() {
		return QuitTime;
	}

	public void setQuitTime(String quitTime) {
		QuitTime = quitTime;
	}

	public boolean getIsCreator() {
		return IsCreator;
	}

	public void setIsCreator(boolean isCreator) {
		IsCreator = isCreator;
	}

}
