/*
 * Holds one mutable string ID; unlike IdModel, it has a setter and takes no constructor argument.
 */
package qz.cn.com.oa.model;

public class IDdata {
    private String ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
