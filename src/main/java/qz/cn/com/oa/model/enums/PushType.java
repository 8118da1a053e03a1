/*
 * Defines a single push type whose code is the string "1".
 */
package qz.cn.com.oa.model.enums;

public enum PushType {
  TODO_REMIND("1");

  String type;

  PushType(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }
}
