/*
 * Carries one punch record: status and type each as an int code plus a name string, the punch time
 * and attendance type as strings, and a VocalPrintRate value. It extends BaseModel and is
 * Serializable, so instances can be written to and read back from a stream.
 */
package qz.cn.com.oa.model.bean;

import java.io.Serializable;

import qz.cn.com.oa.model.BaseModel;

public class QuickSignModel extends BaseModel implements Serializable {

  /**
   * Fixes the serialization version, so data written by one build of this class can still be read
   * by another compatible build.
   */
  private static final long serialVersionUID = -1315333029095289889L;

  private String PunchStatusName;

  private int PunchStatus;

  private String PunchTime;

  private String AttendanceType;

  private int PunchType;

  private String PunchTypeName;

  /**
   * Defaults to 60 unless setVocalPrintRate changes it; no range is checked here.
   */
  private int VocalPrintRate = 60;

  public void setPunchStatusName(String punchStatusName) {
    PunchStatusName = punchStatusName;
  }

  public void setPunchStatus(int punchStatus) {
    PunchStatus = punchStatus;
  }

  public void setPunchTime(String punchTime) {
    PunchTime = punchTime;
  }

  public void setAttendanceType(String attendanceType) {
    AttendanceType = attendanceType;
  }

  public void setPunchType(int punchType) {
    PunchType = punchType;
  }

  public void setPunchTypeName(String punchTypeName) {
    PunchTypeName = punchTypeName;
  }

  public void setVocalPrintRate(int VocalPrintRate) {
    this.VocalPrintRate = VocalPrintRate;
  }

  public int getVocalPrintRate() {
    return VocalPrintRate;
  }

  public String getPunchStatusName() {
    return PunchStatusName;
  }

  public int getPunchStatus() {
    return PunchStatus;
  }

  public String getPunchTime() {
    return PunchTime;
  }

  public String getAttendanceType() {
    return AttendanceType;
  }

  public int getPunchType() {
    return PunchType;
  }

  public String getPunchTypeName() {
    return PunchTypeName;
  }
}
