/*
 * Maps one row of the ORMLite table tb_account, holding an account, a password and an enterprise
 * ID, each with a getter and a setter.
 */
package qz.cn.com.oa.model.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 数据库表
 */

@DatabaseTable(tableName = "tb_account")
public class AcntEnterId {

  @DatabaseField(columnName = "account")
  private String account;

  @DatabaseField(columnName = "password")
  private String password;

  /**
   * enterpriseID is the table's primary key (id = true), so the table holds at most one row per
   * enterprise ID.
   */
  @DatabaseField(id = true, columnName = "enterpriseID")
  private String enterpriseID;

  /**
   * ORMLite needs this no-argument constructor to build objects when reading rows.
   */
  public AcntEnterId() {

  }

  public AcntEnterId(String acc, String pas, String postID) {
    this.account = acc;
    this.password = pas;
    this.enterpriseID = postID;
  }

  public String getAccount() {
    return account;
  }

  public String getPassword() {
    return password;
  }

  /**
   * Returns an empty string rather than null when the stored ID is null or empty, so callers need
   * no null check.
   */
  public String getEnterpriseID() {
    return TextUtils.isEmpty(enterpriseID) ? "" : enterpriseID;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setEnterpriseID(String enterpriseID) {
    this.enterpriseID = enterpriseID;
  }
}
