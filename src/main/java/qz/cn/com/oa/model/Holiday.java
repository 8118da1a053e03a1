/*
 * Holds one calendar entry: a description (the field is spelled Desction), a date string and an
 * IsRecess flag.
 */
package qz.cn.com.oa.model;

public class Holiday {
    private String Desction;
    private String Date;
    private boolean IsRecess;

    public String getDesction() {
        return Desction;
    }

    public void setDesction(String desction) {
        this.Desction = desction;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    /**
     * IsRecess defaults to false, and its getter uses a get prefix to pair with setIsRecess.
     */
    public boolean getIsRecess() {
        return IsRecess;
    }

    public void setIsRecess(boolean isRecess) {
        this.IsRecess = isRecess;
    }

}
