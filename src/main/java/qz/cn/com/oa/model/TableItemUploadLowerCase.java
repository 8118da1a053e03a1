/*
 * Holds one numbered row of key-value entries.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class TableItemUploadLowerCase {
	private int number;
	private ArrayList<KeyValue> forms;
	
	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * Writes the same forms field as setForms, so either setter replaces the list that getForms
	 * returns.
	 */
	public void setItems(ArrayList<KeyValue> items) {
		this.forms = items;
	}

	public int getNumber() {
		return number;
	}

	public ArrayList<KeyValue> getForms() {
		return forms;
	}

	public void setForms(ArrayList<KeyValue> forms) {
		this.forms = forms;
	}
	
	
}
