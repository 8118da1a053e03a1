/*
 * Maps one row of tb_enterprise_name through ORMLite; because enpId is the id column, no two rows
 * can share an enpId.
 */
package qz.cn.com.oa.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 企业编码与企业名称的本地缓存，以enpId为主键。
 */
@DatabaseTable(tableName = "tb_enterprise_name")
public class EnterpriseName {
	@DatabaseField(columnName = "enpId", id = true)
	private String enpId;
	@DatabaseField(columnName = "enpName")
	private String enpName;

	/**
	 * ORMLite builds the rows it reads with this constructor.
	 */
	public EnterpriseName() {
	}

	/**
	 * Builds an entry ready to store, with both values going into their columns unchanged.
	 */
	public EnterpriseName(String enpId, String enpName) {
		this.enpId = enpId;
		this.enpName = enpName;
	}

	public String getEnpId() {
		return enpId;
	}

	public void setEnpId(String enpId) {
		this.enpId = enpId;
	}

	public String getEnpName() {
		return enpName;
	}

	public void setEnpName(String enpName) {
		this.enpName = enpName;
	}
}
