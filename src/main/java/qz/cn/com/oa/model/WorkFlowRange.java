/*
 * Stores four strings, SVal, EVal, SAttend and EAttend, each with a getter and a setter.
 */
package qz.cn.com.oa.model;

public class WorkFlowRange {

  private String SVal;

  private String EVal;

  private String SAttend;

  private String EAttend;

  /**
   * Leaves all four fields null, so readers must handle null until a setter or the four-argument
   * constructor fills them.
   */
  public WorkFlowRange() {

  }

  /**
   * All four arguments are strings, so passing them in the wrong order swaps values without any
   * compile error.
   */
  public WorkFlowRange(String SVal, String EVal, String SAttend, String EAttend) {
    this.SVal = SVal;
    this.EVal = EVal;
    this.SAttend = SAttend;
    this.EAttend = EAttend;
  }

  public String getSVal() {
    return SVal;
  }

  public void setSVal(String SVal) {
    this.SVal = SVal;
  }

  public String getEVal() {
    return EVal;
  }

  public void setEVal(String EVal) {
    this.EVal = EVal;
  }

  public String getSAttend() {
    return SAttend;
  }

  public void setSAttend(String SAttend) {
    this.SAttend = SAttend;
  }

  public String getEAttend() {
    return EAttend;
  }

  public void setEAttend(String EAttend) {
    this.EAttend = EAttend;
  }

}
