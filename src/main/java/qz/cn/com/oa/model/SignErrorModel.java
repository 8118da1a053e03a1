/*
 * Sign errors for one account, grouped into AM, PM and WS lists of SignErrorItem.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class SignErrorModel {
	private int AccountID;
	private String Name;
	/**
	 * Each list stays null until its setter runs, so callers must handle null before iterating.
	 */
	private ArrayList<SignErrorItem> AM;
	private ArrayList<SignErrorItem> PM;
	private ArrayList<SignErrorItem> WS;

	public String getName() {
		return Name;
	}

	public int getAccountID() {
		return AccountID;
	}

	public ArrayList<SignErrorItem> getAM() {
		return AM;
	}

	public ArrayList<SignErrorItem> getPM() {
		return PM;
	}

	public ArrayList<SignErrorItem> getWS() {
		return WS;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setAccountID(int id) {
		AccountID = id;
	}

	public void setAM(ArrayList<SignErrorItem> am) {
		AM = am;
	}

	public void setPM(ArrayList<SignErrorItem> pm) {
		PM = pm;
	}

	public void setWS(ArrayList<SignErrorItem> ws) {
		WS = ws;
	}
}
