/*
 * Groups TableItemUploadLowerCase rows with a title and KeyValLowerCase totals; each of the three
 * fields stays null until its setter runs.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class TableListItemLowerCase {
	private ArrayList<TableItemUploadLowerCase> items;
	private String title;
	private ArrayList<KeyValLowerCase> total;
	
	public ArrayList<TableItemUploadLowerCase> getItems() {
		return items;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<KeyValLowerCase> getTotal() {
		return total;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getItems.
	 */
	public void setItems(ArrayList<TableItemUploadLowerCase> items) {
		this.items = items;
	}

	public void setTotal(ArrayList<KeyValLowerCase> total) {
		this.total = total;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
