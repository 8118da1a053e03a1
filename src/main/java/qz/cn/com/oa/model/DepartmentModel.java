/*
 * Node in a department tree: each department has an ID, a name, a parent id, child departments of
 * the same type and a depth level.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class DepartmentModel {

	/**
	 * 层级
	 */
	private int level = 0;
	/**
	 * ID is a String while ParentId is an int, so matching a child to its parent needs a
	 * conversion.
	 */
	private String ID;
	/**
	 * 上级部门ID
	 */
	private int ParentId;
	private String Name;
	/**
	 * 子部门
	 */
	private ArrayList<DepartmentModel> Items;

	public DepartmentModel() {}
	
	public DepartmentModel(String id, String name) {
		this.ID = id;
		this.Name = name;
	}
	
	/**
	 * level is never derived from ParentId or nesting; it stays 0 until a caller sets it.
	 */
	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getLevel() {
		return level;
	}
	
	public String getID() {
		return ID;
	}
	
	public void setID(String id) {
		ID = id;
	}
	
	public int getParentId() {
		return ParentId;
	}
	
	public void setParentId(int parentId) {
		ParentId = parentId;
	}
	
	public String getName() {
		return Name;
	}
	
	public void setName(String name) {
		Name = name;
	}
	
	public ArrayList<DepartmentModel> getItems() {
		return Items;
	}
	
	public void setItems(ArrayList<DepartmentModel> items) {
		Items = items;
	}
}
