/*
 * Wraps a single Name string; the no-arg constructor leaves it null, and the other constructor
 * sets it directly.
 */
package qz.cn.com.oa.model;

public class GetEnpNameResData {
    private String Name;

    public GetEnpNameResData() {
    }

    public GetEnpNameResData(String name) {
        this.Name = name;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }


}
