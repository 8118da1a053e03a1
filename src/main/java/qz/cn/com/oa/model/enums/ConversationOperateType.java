/*
 * Lists conversation message actions, each with an int type from 1 to 8 and a Chinese label
 * returned by getStr.
 */
package qz.cn.com.oa.model.enums;

public enum ConversationOperateType {
  PLAY_USE_SPEAKER(1, "扬声器播放"), PLAY_USE_EARPIECE(2, "听筒播放"), COPY(3, "复制"),
  FAVORITE(4, "收藏"), FORWARD(5, "转发"), REVOKE(6, "撤回"), DELETE(7, "删除"), MORE(8, "更多");

  int type;
  String str;

  ConversationOperateType(int type, String str) {
    this.type = type;
    this.str = str;
  }

  public int getType() {
    return type;
  }

  public String getStr() {
    return str;
  }
}
