/*
 * Serializable notice category with an integer ID and a column name.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;

public class NoticeType implements Serializable {
	private static final long serialVersionUID = -7708871829907724558L;
	private int ID;
	private String ColumnName;

	public int getID() {
		return ID;
	}

	public String getColumnName() {
		return ColumnName;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setColumnName(String columnName) {
		ColumnName = columnName;
	}

	/**
	 * String conversion yields ColumnName, which is null until set.
	 */
	@Override
	public String toString() {
		return ColumnName;
	}

}
