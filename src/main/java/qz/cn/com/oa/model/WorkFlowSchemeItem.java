/*
 * Describes a workflow scheme entry by numeric ID, name and description, set together through the
 * three-argument constructor or one by one through setters.
 */
package qz.cn.com.oa.model;

public class WorkFlowSchemeItem {

  private int ID;

  private String Name;

  private String Desc;

  /**
   * Leaves ID at 0 and Name and Desc null until set.
   */
  public WorkFlowSchemeItem() {

  }

  public WorkFlowSchemeItem(int id, String name, String desc) {
    this.ID = id;
    this.Name = name;
    this.Desc = desc;
  }

  public int getID() {
    return ID;
  }

  public String getName() {
    return Name;
  }

  public String getDesc() {
    return Desc;
  }

  public void setID(int id) {
    this.ID = id;
  }

  public void setName(String name) {
    this.Name = name;
  }

  public void setDesc(String desc) {
    this.Desc = desc;
  }
}
