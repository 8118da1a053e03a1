/*
 * Holds one entry whose payload may be a TableListItemLowerCase, a FileModel list, a
 * WipedReturnModel, an AttendanceAnyTimeLowerCase or a plain string, with type telling which one
 * applies. Nothing here ties type to the fields that are set; they are independent, and unset ones
 * stay null.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class KeyValue {
    private TableListItemLowerCase table;
    /**
     * The list is kept by reference, so changes made through the list returned by getFile show up
     * in this object.
     */
    private ArrayList<FileModel> file;
    private WipedReturnModel wiped;
    private int type; //1表单   2文件  3 忘记打卡  4 人均费用报销
    private String key;
    private AttendanceAnyTimeLowerCase anyTime;

    public TableListItemLowerCase getTable() {
        return table;
    }

    public ArrayList<FileModel> getFile() {
        return file;
    }

    public WipedReturnModel getWiped() {
        return wiped;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }

    public AttendanceAnyTimeLowerCase getAnyTime() {
        return anyTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWiped(WipedReturnModel wiped) {
        this.wiped = wiped;
    }

    public void setFile(ArrayList<FileModel> file) {
        this.file = file;
    }

    public void setTable(TableListItemLowerCase table) {
        this.table = table;
    }

    public void setAnyTime(AttendanceAnyTimeLowerCase anyTime) {
        this.anyTime = anyTime;
    }

    /**
     * val is declared after the accessors but is an ordinary instance field, read by getVal and
     * written by setVal.
     */
    private String val;


}
