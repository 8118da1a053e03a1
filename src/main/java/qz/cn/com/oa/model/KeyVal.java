/*
 * Holds a key string, a title and a numeric value through plain accessors with no validation.
 */
package qz.cn.com.oa.model;

public class KeyVal {
    private String Key;
    private String Title;
    private double Val;

    public String getTitle() {
        return Title;
    }

    public String getKey() {
        return Key;
    }

    public double getVal() {
        return Val;
    }

    /**
     * Val is a double, so a whole count such as 3 comes back as 3.0.
     */
    public void setVal(double val) {
        this.Val = val;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setKey(String key) {
        Key = key;
    }
}
