/*
 * Pairs a total kept as a string with a list of ReimburseDetailItemLowerCase entries; both are
 * null until set.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class WipedReturnModel {
	private String total;
	private ArrayList<ReimburseDetailItemLowerCase> items;
	
	public String getTotal() {
		return total;
	}
	public ArrayList<ReimburseDetailItemLowerCase> getItems() {
		return items;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public void setItems(ArrayList<ReimburseDetailItemLowerCase> items) {
		this.items = items;
	}
	
	
}
