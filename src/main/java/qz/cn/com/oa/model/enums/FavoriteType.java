/*
 * Maps four favorite kinds to the ints 1 to 4 through getValue.
 */
package qz.cn.com.oa.model.enums;

/**
 * 收藏类型
 */
public enum FavoriteType {
  TEXT(1), IMG(2), AUDIO(3), TOPIC(4);
  int value;

  FavoriteType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
