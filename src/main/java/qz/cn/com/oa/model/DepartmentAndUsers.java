/*
 * Describes one node of a department tree, so the whole tree is reached from its root by following
 * Items, with each node's people in User. level starts at 0 and changes only through setLevel;
 * nothing here keeps it in step with the node's real depth.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

/**
 * 部门（及其下属部门和人员）组成的树。
 * Type: -1 企业节点，0 普通部门，1 外部联系人，2 其它分组。
 * Items 和 User 由 TreeAdapter/ExpandableAdapter 按字段名反射读取，名字不能改。
 */
public class DepartmentAndUsers {

	/**
	 * 层级
	 */
	private int level = 0;
	private String ID;
	private String Name;
	/**
	 * Expected to be one of the values listed above, but the class never checks it.
	 */
	private int Type;
	/**
	 * 企业节点的logo
	 */
	private String Img;
	/**
	 * 子部门
	 */
	private ArrayList<DepartmentAndUsers> Items;
	/**
	 * 部门下的人员
	 */
	private ArrayList<UserModel> User;

	public DepartmentAndUsers() {}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		ID = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getImg() {
		return Img;
	}

	public void setImg(String img) {
		Img = img;
	}

	public ArrayList<DepartmentAndUsers> getItems() {
		return Items;
	}

	/**
	 * Either list stays null until its setter is called; no empty list is made here, so readers
	 * must handle null.
	 */
	public void setItems(ArrayList<DepartmentAndUsers> items) {
		Items = items;
	}

	public ArrayList<UserModel> getUser() {
		return User;
	}

	public void setUser(ArrayList<UserModel> user) {
		User = user;
	}
}
