/*
 * Holds one expense line as three strings that all start null; money is kept as text, so any sum
 * must parse it first.
 */
package qz.cn.com.oa.model;

/**
 * Same shape as ReimburseDetailItem but with lower-case field names.
 */
public class ReimburseDetailItemLowerCase {
	private String money;
	private String type;
	private String desc;

	public String getMoney() {
		return money;
	}

	public String getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
