/*
 * Records one punch entry: place name and address, latitude and longitude strings, Year, Month and
 * Day, punch time, and int codes for attendance type, punch status, punch type and explain type,
 * each beside a display-name string. It also carries the explain flag with its description and
 * result. Being Serializable, it can be written to a stream and read back whole.
 */
package qz.cn.com.oa.model.bean;

import java.io.Serializable;

public class SignInOutModel implements Serializable {

  /**
   * Fixes the serialization version so compatible builds can read each other's serialized data.
   */
  private static final long serialVersionUID = -2422392812624462801L;

  private String Name;
  private String Address;

  /**
   * setExplain and setIsExplain both write this flag, and getIsExplain reads it.
   */
  private boolean IsExplain; // 是否补签

  /**
   * Starts as an empty string while every other String field starts null, so getExplainTypeName
   * returns null only if a caller sets null.
   */
  private String ExplainTypeName = "";
  private String AttendanceTypeName;
  private String ExplainDesction;
  private String ExplainResult;
  private String PunchStatusName;
  private String PunchTypeName;

  private String Lat;
  private String Lng;

  /**
   * Month, Year and Day default to 0 until set, and nothing here checks that they form a valid
   * date.
   */
  private int Month;
  private int Year;
  private int Day;
  /**
   * Each int code has a matching name field (AttendanceTypeName, PunchStatusName, PunchTypeName,
   * ExplainTypeName) that is set separately, so nothing here keeps a code and its name in step.
   */
  private int AttendanceType;
  private int PunchStatus;
  private int PunchType;
  private int ExplainType;

  private String PunchTime;

  public String getName() {
    return Name;
  }

  public String getAddress() {
    return Address;
  }

  public void setMonth(int month) {
    this.Month = month;
  }

  public void setYear(int year) {
    this.Year = year;
  }

  public void setDay(int day) {
    this.Day = day;
  }

  public void setExplainType(int explainType) {
    this.ExplainType = explainType;
  }

  public void setExplainTypeName(String explainTypeName) {
    ExplainTypeName = explainTypeName;
  }

  public void setAttendanceTypeName(String attendanceTypeName) {
    this.AttendanceTypeName = attendanceTypeName;
  }

  public void setPunchStatus(int punchStatus) {
    PunchStatus = punchStatus;
  }

  public void setPunchType(int punchType) {
    PunchType = punchType;
  }

  public String getAttendanceTypeName() {
    return AttendanceTypeName;
  }

  public String getPunchTime() {
    return PunchTime;
  }

  public String getLat() {
    return Lat;
  }

  public String getLng() {
    return Lng;
  }

  public int getMonth() {
    return Month;
  }

  public int getYear() {
    return Year;
  }

  public int getDay() {
    return Day;
  }

  public int getPunchStatus() {
    return PunchStatus;
  }

  public int getPunchType() {
    return PunchType;
  }

  public String getExplainDesction() {
    return ExplainDesction;
  }

  public int getExplainType() {
    return ExplainType;
  }

  public String getExplainResult() {
    return ExplainResult;
  }

  public String getPunchStatusName() {
    return PunchStatusName;
  }

  public String getPunchTypeName() {
    return PunchTypeName;
  }

  public String getExplainTypeName() {
    return ExplainTypeName;
  }

  public void setLat(String lat) {
    Lat = lat;
  }

  public void setLng(String lng) {
    Lng = lng;
  }

  public int getAttendanceType() {
    return AttendanceType;
  }

  public void setAttendanceType(int attendanceType) {
    this.AttendanceType = attendanceType;
  }

  public void setPunchTime(String punchTime) {
    PunchTime = punchTime;
  }

  public void setPunchStatusName(String punchStatusName) {
    this.PunchStatusName = punchStatusName;
  }

  public void setPunchTypeName(String punchTypeName) {
    this.PunchTypeName = punchTypeName;
  }

  /**
   * Writes the same IsExplain field as setIsExplain, so either can be used.
   */
  public void setExplain(boolean explain) {
    this.IsExplain = explain;
  }

  public void setExplainDesction(String explainDesction) {
    this.ExplainDesction = explainDesction;
  }

  public void setExplainResult(String explainResult) {
    this.ExplainResult = explainResult;
  }

  public void setName(String name) {
    this.Name = name;
  }

  public void setAddress(String address) {
    this.Address = address;
  }

  public boolean getIsExplain() {
    return IsExplain;
  }

  public void setIsExplain(boolean isExplain) {
    IsExplain = isExplain;
  }
}
