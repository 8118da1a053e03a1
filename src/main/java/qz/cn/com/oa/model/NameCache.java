/*
 * OrmLite row in table name_chace pairing a string Key with an int Name. There are no setters, so
 * values arrive only through ORM loading.
 */
package qz.cn.com.oa.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="name_chace")
public class NameCache {
	/**
	 * The database assigns gid when a row is created.
	 */
	@DatabaseField(generatedId = true)
	private int gid;
	@DatabaseField(columnName = "Key")
	private String Key;
	@DatabaseField(columnName = "Name")
	private int Name;

	public String getKey() {
		return Key;
	}

	public int getName() {
		return Name;
	}

}
