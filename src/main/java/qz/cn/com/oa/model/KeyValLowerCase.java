/*
 * Holds a title and one double value, with lowercase field names.
 */
package qz.cn.com.oa.model;

public class KeyValLowerCase {
    private String title;
    private double result;

    public String getTitle() {
        return title;
    }

    /**
     * getVal/setVal and getResult/setResult share the single result field, so setVal(2.5) makes
     * getResult return 2.5.
     */
    public double getVal() {
        return result;
    }

    public void setVal(double val) {
        this.result = val;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public double getResult() {
        return result;
    }

    public void setResult(double result) {
        this.result = result;
    }
}
