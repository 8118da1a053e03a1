/*
 * Upload parameters: a count and a list of WorkFlowApplyItem forms.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

/**
 * 上传统计参数模型类
 *
 */
public class TableItemUpload {
	private int Number;
	private ArrayList<WorkFlowApplyItem> Forms;
	
	public void setNumber(int number) {
		Number = number;
	}
	/**
	 * setItems and setForms both write Forms, so the last call wins.
	 */
	public void setItems(ArrayList<WorkFlowApplyItem> items) {
		Forms = items;
	}
	public ArrayList<WorkFlowApplyItem> getForms() {
		return Forms;
	}
	public int getNumber() {
		return Number;
	}
	public void setForms(ArrayList<WorkFlowApplyItem> forms) {
		Forms = forms;
	}
}
