/*
 * Groups a workflow's detail as form key/value entries, auditor items, remind items and a
 * button-flag object. Setters store the given list or object reference without copying, and
 * getters return that same reference, so each field stays null until set.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class WorkFlowDetail {

  private ArrayList<KeyValue> Form;

  private ArrayList<AuditorItem> Auditor;

  private ArrayList<RemindItem> Remind;

  private ButtonFlag Buttons;

  public ArrayList<KeyValue> getForm() {
    return Form;
  }

  public ArrayList<AuditorItem> getAuditor() {
    return Auditor;
  }

  public ArrayList<RemindItem> getRemind() {
    return Remind;
  }

  public ButtonFlag getButtons() {
    return Buttons;
  }

  public void setForm(ArrayList<KeyValue> Form) {
    this.Form = Form;
  }

  public void setAuditor(ArrayList<AuditorItem> Auditor) {
    this.Auditor = Auditor;
  }

  public void setRemind(ArrayList<RemindItem> Remind) {
    this.Remind = Remind;
  }

  public void setButtons(ButtonFlag Buttons) {
    this.Buttons = Buttons;
  }
}
