/*
 * Holds one reimbursement line: amount, type and description, each as a string.
 */
package qz.cn.com.oa.model;

/**
 * 报销记录项的详细信息类
 */
public class ReimburseDetailItem {
	/**
	 * The amount stays a string; no numeric conversion or validation happens here.
	 */
	private String Money;
	private String Type;
	private String Desc;

	public String getMoney() {
		return Money;
	}

	public String getType() {
		return Type;
	}

	public String getDesc() {
		return Desc;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public void setType(String type) {
		Type = type;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}
}
