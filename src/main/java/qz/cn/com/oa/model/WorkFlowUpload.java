/*
 * Bundles an ID with a list of apply items, set only through the constructor and exposed by no
 * getter.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class WorkFlowUpload {

  private int ID;

  private ArrayList<WorkFlowApplyItem> items;

  public WorkFlowUpload(int id, ArrayList<WorkFlowApplyItem> items) {
    this.ID = id;
    this.items = items;
  }
}
