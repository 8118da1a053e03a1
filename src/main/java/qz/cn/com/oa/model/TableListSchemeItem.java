/*
 * Describes a table by its title, a list of FormItem entries and a list of KeyVal totals, each
 * null until its setter runs.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class TableListSchemeItem {

	private String Title;
	private ArrayList<FormItem> Items;
	private ArrayList<KeyVal> Total;
	
	public String getTitle() {
		return Title;
	}

	public ArrayList<FormItem> getItems() {
		return Items;
	}

	public ArrayList<KeyVal> getTotal() {
		return Total;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setItems(ArrayList<FormItem> items) {
		Items = items;
	}

	public void setTotal(ArrayList<KeyVal> total) {
		Total = total;
	}

}
