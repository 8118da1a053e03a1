/*
 * Holds one entry of a workflow application: a key, a value and an int type, plus optional
 * payloads for a table, a range, a ReimburseDetailItem list with its total string, and an
 * attendance time.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class WorkFlowApplyItem {
	private String Key;
	private String Val;
	private int Type;
	private TableListItem Table;
	private WorkFlowRange Range;
	private ArrayList<ReimburseDetailItem> Wiped;
	private String WipedTotal;
	private AttendanceAnyTime AnyTime;
	
	/**
	 * Leaves every field null and Type at 0.
	 */
	public WorkFlowApplyItem() {
		
	}
	/**
	 * Sets only key, value and type; the five payload fields stay null until their setters run, so
	 * readers must check them for null.
	 */
	public WorkFlowApplyItem(String key, String val, int type) {
		Key = key;
		Val = val;
		Type = type;
	}
	public void setRange(WorkFlowRange range) {
		Range = range;
	}
	public void setWipedTotal(String WipedTotal) {
		this.WipedTotal = WipedTotal;
	}
	public void setWiped(ArrayList<ReimburseDetailItem> wiped) {
		Wiped = wiped;
	}
	public void setTable(TableListItem table) {
		Table = table;
	}
	public void setAnyTime(AttendanceAnyTime anyTime) {
		AnyTime = anyTime;
	}
	
	public TableListItem getTable() {
		return Table;
	}
	public int getType() {
		return Type;
	}
	public String getVal() {
		return Val;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public void setVal(String val) {
		Val = val;
	}
	public void setType(int type) {
		Type = type;
	}
	public WorkFlowRange getRange() {
		return Range;
	}
	public ArrayList<ReimburseDetailItem> getWiped() {
		return Wiped;
	}
	public String getWipedTotal() {
		return WipedTotal;
	}
	public AttendanceAnyTime getAnyTime() {
		return AnyTime;
	}
	
}
