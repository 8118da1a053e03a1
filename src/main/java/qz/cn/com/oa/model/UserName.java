/*
 * Caches a user's display name, picture, sex, enterprise and code in the tb_username table, keyed
 * by unionId, which setUnionId builds from uid and a param code.
 */
package qz.cn.com.oa.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_username")
public class UserName {
	/**
	 * Primary key supplied by code rather than generated; in this class it is assigned only by
	 * setUnionId.
	 */
	@DatabaseField(columnName = "unionId", id = true)
	private String unionId;
	@DatabaseField(columnName = "uid")
	private String uid;
	@DatabaseField(columnName = "ParamCode")
	private String ParamCode;
	@DatabaseField(columnName = "Name")
	private String Name;
	@DatabaseField(columnName = "HeaderPictrue")
	private String HeaderPictrue;
	@DatabaseField(columnName = "Sex")
	private int Sex;
	@DatabaseField(columnName = "addTime")
	private long addTime;
	@DatabaseField(columnName = "EnterpriseName")
	private String EnterpriseName;
	@DatabaseField(columnName = "Code")
	private String Code;

	public UserName() {

	}

	public UserName(String uid, String paramcode, String name, String headpic, int sex) {
		// Builds the key before the field assignments below, which then store the raw uid and
		// paramcode.
		setUnionId(uid, paramcode);
		this.uid = uid;
		ParamCode = paramcode;
		Name = name;
		HeaderPictrue = headpic;
		Sex = sex;
	}

	public void setUnionId(String uid, String paramcode) {
		this.uid = uid;
		// Maps null or empty to "" so the key never contains "null" for the code part: uid "7"
		// with paramcode null gives "7_", and with "A" gives "7_A".
		ParamCode = paramcode == null || TextUtils.isEmpty(paramcode) ? "" : paramcode;
		unionId = uid + "_" + ParamCode;
	}

	public String getUnionId() {
		return unionId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	/**
	 * Changes only ParamCode; unionId keeps its old value until setUnionId runs again.
	 */
	public void setParamCode(String paramcode) {
		this.ParamCode = paramcode;
	}

	public String getParamCode() {
		return ParamCode;
	}

	public String getHeaderPictrue() {
		return HeaderPictrue;
	}

	public void setHeaderPictrue(String headerPictrue) {
		HeaderPictrue = headerPictrue;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public long getAddTime() {
		return addTime;
	}

	public void setEnterpriseName(String enterpriseName) {
		EnterpriseName = enterpriseName;
	}

	public String getEnterpriseName() {
		return EnterpriseName;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getCode() {
		return Code;
	}

}
