/*
 * Holds four strings that describe an invite: name, enterprise, department and logo, each with a
 * getter and setter. It is Serializable so that an item can be passed whole through Java
 * serialization.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;

public class InviteDetailItem implements Serializable {

    /**
     * Kept fixed so that serialized InviteDetailItem objects stay readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 7071619857324260945L;

    private String Name;
    private String Enterprise;
    private String Department;
    private String Logo;

    public String getEnterprise() {
        return Enterprise;
    }

    public void setEnterprise(String enterprise) {
        Enterprise = enterprise;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }


}
