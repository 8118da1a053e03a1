/*
 * Carries an operator nickname plus a list of target user ids and a list of their display names.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class BaseGrpNtfData {

	private String operatorNickname;
	/**
	 * The two lists are stored independently; nothing here keeps their lengths or order aligned,
	 * and the getters return the stored lists themselves.
	 */
	private ArrayList<String> targetUserIds;
	private ArrayList<String> targetUserDisplayNames;
	
	public BaseGrpNtfData() {
		super();
	}

	public String getOperatorNickname() {
		return operatorNickname;
	}

	public void setOperatorNickname(String operatorNickname) {
		this.operatorNickname = operatorNickname;
	}

	public ArrayList<String> getTargetUserIds() {
		return targetUserIds;
	}

	public void setTargetUserIds(ArrayList<String> targetUserIds) {
		this.targetUserIds = targetUserIds;
	}

	public ArrayList<String> getTargetUserDisplayNames() {
		return targetUserDisplayNames;
	}

	public void setTargetUserDisplayNames(ArrayList<String> targetUserDisplayNames) {
		this.targetUserDisplayNames = targetUserDisplayNames;
	}

}
