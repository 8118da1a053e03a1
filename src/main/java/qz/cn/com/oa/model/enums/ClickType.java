/*
 * Lists click kinds, each tied to a fixed int from -1 (CLICK_FAIL) up to 8 (CLICK_ROW), returned
 * by getValue.
 */
package qz.cn.com.oa.model.enums;

/**
 * 点击类型
 */
public enum ClickType {
  CLICK_FAIL(-1), CLICK_ITEM(0), CLICK_ICON(1), CLICK_CONTENT(2), CLICK_LONG_CLICK(3),
  CLICK_ICON_LONG_CLICK(4), CLICK_CANCLE(5), CLICK_DOUBLE_TAP(6),
  CLICK_READ_RECEIPT(7), CLICK_ROW(8);

  int value;

  ClickType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
