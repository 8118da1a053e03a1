/*
 * Describes one user, with identity, contact, department, place, enterprise and profile details,
 * and maps them onto the tb_all_user table through ORMLite. Each annotated field becomes a column
 * named in its annotation, set and read through plain accessors, and the class is also
 * Serializable. Fields are protected so subclasses such as UserData read them directly.
 */
package qz.cn.com.oa.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_all_user")
public class UserModel implements Serializable {

	/**
	 * Java serialization rejects a stream whose id differs from this value, so changing it stops
	 * previously serialized users from loading.
	 */
	private static final long serialVersionUID = -7995315217474504913L;

	/**
	 * Row key that ORMLite assigns on insert; it is separate from ID, which holds a value set by
	 * callers, so two rows may share an ID.
	 */
	@DatabaseField(generatedId = true)
	protected int gid;
	/**
	 * Plain column with no unique or id flag, so lookups by it are not backed by a primary key.
	 */
	@DatabaseField(columnName = "ID")
	protected int ID;
	@DatabaseField(columnName = "AccountID")
	protected int AccountID;
	@DatabaseField(columnName = "RealName")
	protected String RealName;
	@DatabaseField(columnName = "ContactNumber")
	protected String ContactNumber;
	/**
	 * The column name is given explicitly, so the Java field can be renamed without changing the
	 * table, but changing the string changes which column is read.
	 */
	@DatabaseField(columnName = "HeaderPictrue")
	protected String HeaderPictrue;
	@DatabaseField(columnName = "DepartmentID")
	protected int DepartmentID;
	@DatabaseField(columnName = "DepartmentName")
	protected String DepartmentName;
	@DatabaseField(columnName = "PlaceName")
	protected String PlaceName;
	@DatabaseField(columnName = "PlaceID")
	protected int PlaceID;
	@DatabaseField(columnName = "Email")
	protected String Email;
	@DatabaseField(columnName = "HomeAddress")
	protected String HomeAddress;
	@DatabaseField(columnName = "PostalCode")
	protected String PostalCode;
	@DatabaseField(columnName = "IDCard")
	protected String IDCard;
	/**
	 * Age and Sex are plain ints with no range check here, defaulting to 0.
	 */
	@DatabaseField(columnName = "Age")
	protected int Age;
	@DatabaseField(columnName = "Sex")
	protected int Sex;
	@DatabaseField(columnName = "IsVocalPrint")
	protected boolean IsVocalPrint;
	/**
	 * Join time is kept as a string column, so ordering by it in SQL compares text.
	 */
	@DatabaseField(columnName = "JoinTime")
	protected String JoinTime;
	@DatabaseField(columnName = "SAccountID")
	protected String SAccountID;
	@DatabaseField(columnName = "Quality")
	protected int Quality;
	@DatabaseField(columnName = "EnterpriseName")
	protected String EnterpriseName;
	@DatabaseField(columnName = "UID")
	protected String UID;
	/**
	 * Column name starts lower case, unlike the others; queries must use this exact name.
	 */
	@DatabaseField(columnName = "pingYin")
	protected String pingYin;
	@DatabaseField(columnName = "Code")
	protected String Code;
	@DatabaseField(columnName = "BelongUniqueAccount")
	protected String BelongUniqueAccount;
	@DatabaseField(columnName = "ExternalCode")
	protected String ExternalCode;

	/**
	 * Has no DatabaseField annotation, so ORMLite does not store it; every object loaded from the
	 * table starts with -1 until setFlag runs.
	 */
	protected int Flag = -1;

	/**
	 * Reading gid before the object is inserted or loaded gives 0.
	 */
	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public int getID() {
		return ID;
	}

	/**
	 * Plain int parameter; nothing here ties it to gid or AccountID.
	 */
	public void setID(int iD) {
		ID = iD;
	}

	public int getAccountID() {
		return AccountID;
	}

	public void setAccountID(int accountID) {
		AccountID = accountID;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getContactNumber() {
		return ContactNumber;
	}

	public void setContactNumber(String contactNumber) {
		ContactNumber = contactNumber;
	}

	public String getHeaderPictrue() {
		return HeaderPictrue;
	}

	public void setHeaderPictrue(String headerPictrue) {
		HeaderPictrue = headerPictrue;
	}

	public int getDepartmentID() {
		return DepartmentID;
	}

	public void setDepartmentID(int departmentID) {
		DepartmentID = departmentID;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

	public String getPlaceName() {
		return PlaceName;
	}

	public void setPlaceName(String placeName) {
		PlaceName = placeName;
	}

	public int getPlaceID() {
		return PlaceID;
	}

	public void setPlaceID(int placeID) {
		PlaceID = placeID;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getHomeAddress() {
		return HomeAddress;
	}

	public void setHomeAddress(String homeAddress) {
		HomeAddress = homeAddress;
	}

	public String getPostalCode() {
		return PostalCode;
	}

	public void setPostalCode(String postalCode) {
		PostalCode = postalCode;
	}

	public String getIDCard() {
		return IDCard;
	}

	public void setIDCard(String iDCard) {
		IDCard = iDCard;
	}

	public int getAge() {
		return Age;
	}

	public void setAge(int age) {
		Age = age;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public boolean getIsVocalPrint() {
		return IsVocalPrint;
	}

	public void setIsVocalPrint(boolean isVocalPrint) {
		IsVocalPrint = isVocalPrint;
	}

	public String getJoinTime() {
		return JoinTime;
	}

	public void setJoinTime(String joinTime) {
		JoinTime = joinTime;
	}

	public String getSAccountID() {
		return SAccountID;
	}

	public void setSAccountID(String sAccountID) {
		SAccountID = sAccountID;
	}

	public int getQuality() {
		return Quality;
	}

	public void setQuality(int quality) {
		Quality = quality;
	}

	public void setEnterpriseName(String enterpriseName) {
		EnterpriseName = enterpriseName;
	}

	public String getEnterpriseName() {
		return EnterpriseName;
	}

	public void setUID(String uid) {
		UID = uid;
	}

	public String getUID() {
		return UID;
	}

	public String getPingYin() {
		return pingYin;
	}

	public void setPingYin(String pingYin) {
		this.pingYin = pingYin;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getCode() {
		return Code;
	}

	public String getBelongUniqueAccount() {
		return BelongUniqueAccount;
	}

	public void setBelongUniqueAccount(String belongUniqueAccount) {
		BelongUniqueAccount = belongUniqueAccount;
	}

	public void setExternalCode(String externalCode) {
		ExternalCode = externalCode;
	}

	public String getExternalCode() {
		return ExternalCode;
	}

	public void setFlag(int flag) {
		this.Flag = flag;
	}

	public int getFlag() {
		return Flag;
	}
}
