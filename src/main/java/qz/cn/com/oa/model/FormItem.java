/*
 * Holds one form field's definition: label name and code, input type and count, the selectable
 * items as a single string, an emptiness flag, an attribute key and an optional nested table
 * definition. It is a plain holder, and every value stays null, 0 or false until its setter runs.
 */
package qz.cn.com.oa.model;

public class FormItem {

    private String LabelName;
    private String LabelCode;
    private int InputType;
    private int InputNumber;
    private String SelectItems;
    private boolean IsEmpty;
    private String AttributeKey;
    /**
     * Table is null unless setTable is called, so callers of getTable must check for null.
     */
    private TableListSchemeItem Table;

    public String getAttributeKey() {
        return AttributeKey;
    }

    public TableListSchemeItem getTable() {
        return Table;
    }

    public String getLabelCode() {
        return LabelCode;
    }

    public String getLabelName() {
        return LabelName;
    }

    public int getInputType() {
        return InputType;
    }

    public int getInputNumber() {
        return InputNumber;
    }

    public String getSelectItems() {
        return SelectItems;
    }

    public void setLabelName(String labelName) {
        this.LabelName = labelName;
    }

    public void setLabelCode(String labelCode) {
        this.LabelCode = labelCode;
    }

    public void setInputType(int inputType) {
        this.InputType = inputType;
    }

    public void setInputNumber(int inputNumber) {
        this.InputNumber = inputNumber;
    }

    public void setSelectItems(String selectItems) {
        this.SelectItems = selectItems;
    }

    /**
     * The boolean accessor uses a get prefix rather than is, so the pair is getIsEmpty/setIsEmpty.
     */
    public boolean getIsEmpty() {
        return IsEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.IsEmpty = isEmpty;
    }

    public void setTable(TableListSchemeItem table) {
        Table = table;
    }

    public void setAttributeKey(String attributeKey) {
        this.AttributeKey = attributeKey;
    }
}
