/*
 * Pairs a power string with two int values, img and str, plus an unread counter that starts at 0;
 * all four fields can be read and written.
 */
package qz.cn.com.oa.model.bean;

public class PowerModel {

  private String power;

  private int img;

  private int str;

  // 未读数量
  private int unReadCount = 0;

  public PowerModel() {

  }

  /**
   * image and text are stored as img and str, while unReadCount keeps its default of 0.
   */
  public PowerModel(String power, int image, int text) {
    this.power = power;
    this.img = image;
    this.str = text;
  }

  public int getImg() {
    return img;
  }

  public void setImg(int img) {
    this.img = img;
  }

  public int getStr() {
    return str;
  }

  public void setStr(int str) {
    this.str = str;
  }

  public String getPower() {
    return power;
  }

  public void setPower(String power) {
    this.power = power;
  }

  public int getUnReadCount() {
    return unReadCount;
  }

  public void setUnReadCount(int unReadCount) {
    this.unReadCount = unReadCount;
  }
}
