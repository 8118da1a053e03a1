/*
 * Pairs a list of TableItemUpload rows with a list of KeyVal totals; both lists stay null until
 * their setters run.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class TableListItem {
	private ArrayList<TableItemUpload> Items;
	private ArrayList<KeyVal> Total;
	
	public ArrayList<TableItemUpload> getItems() {
		return Items;
	}

	public ArrayList<KeyVal> getTotal() {
		return Total;
	}

	public void setItems(ArrayList<TableItemUpload> items) {
		Items = items;
	}

	public void setTotal(ArrayList<KeyVal> total) {
		Total = total;
	}
}
