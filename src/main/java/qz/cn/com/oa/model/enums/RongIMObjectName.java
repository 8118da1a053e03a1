/*
 * Maps message kinds to the object-name strings returned by getType, which use RC: or CUSTOM:
 * prefixes.
 */
package qz.cn.com.oa.model.enums;

public enum RongIMObjectName {
  TEXT("RC:TxtMsg"),
  IMAGE("RC:ImgMsg"),
  VOICE("RC:VcMsg"),
  CUSTOM_DISCUSSION("CUSTOM:DISCUSSION"),
  LOCATION("CUSTOM:LOCATION"),
  FILE("RC:FileMsg");

  String type;

  RongIMObjectName(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }
}
