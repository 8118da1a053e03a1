/*
 * Reimbursement form item extending WorkFlowApplyItem with a total and a list of detail lines.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

/**
 * 工作审批中报销项的数据类 
 */
public class ReimburseItem extends WorkFlowApplyItem {
	private String WipedTotal;
	private ArrayList<ReimburseDetailItem> Wiped;

	public ReimburseItem(String id, String formName, int formType) {
		super(id, formName, formType);
	}

	/**
	 * These overrides store into this subclass's private fields, and the class declares no getters
	 * for them.
	 */
	@Override
	public void setWiped(ArrayList<ReimburseDetailItem> list) {
		Wiped = list;
	}

	@Override
	public void setWipedTotal(String wipedTotal) {
		WipedTotal = wipedTotal;
	}

}
