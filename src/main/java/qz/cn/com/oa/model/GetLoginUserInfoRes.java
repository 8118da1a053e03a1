/*
 * Holds the logged-in user's profile: name, UID, phone, picture and sex, a current MyEmployeeItem,
 * further MyEmployeeItem entries, MyExternalItem entries and a UserOtherInfo. It implements
 * Serializable so that the whole object graph can be written with Java serialization.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GetLoginUserInfoRes implements Serializable {

    /**
     * Java serialization writes every non-null field. MyEmployeeItem, MyExternalItem and
     * UserOtherInfo objects held here must therefore also be Serializable, or writing throws
     * NotSerializableException.
     */
    private static final long serialVersionUID = 732133896373984739L;
    private String Name;
    private String UID;
    private MyEmployeeItem Present;
    private ArrayList<MyEmployeeItem> Moreover;
    private ArrayList<MyExternalItem> External;
    private String Phone;
    /**
     * HeaderPictrue is spelled as it stands, and its accessors use the same spelling.
     */
    private String HeaderPictrue;
    /**
     * Sex is a plain int that defaults to 0; no constants in this class give its values meaning.
     */
    private int Sex;
    private UserOtherInfo Info;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String uID) {
        this.UID = uID;
    }

    public MyEmployeeItem getPresent() {
        return Present;
    }

    public void setPresent(MyEmployeeItem present) {
        this.Present = present;
    }

    public ArrayList<MyEmployeeItem> getMoreover() {
        return Moreover;
    }

    public void setMoreover(ArrayList<MyEmployeeItem> moreover) {
        this.Moreover = moreover;
    }

    public ArrayList<MyExternalItem> getExternal() {
        return External;
    }

    public void setExternal(ArrayList<MyExternalItem> external) {
        this.External = external;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    public String getHeaderPictrue() {
        return HeaderPictrue;
    }

    public void setHeaderPictrue(String headerPictrue) {
        this.HeaderPictrue = headerPictrue;
    }

    public void setSex(int sex) {
        this.Sex = sex;
    }

    public int getSex() {
        return Sex;
    }

    public void setInfo(UserOtherInfo info) {
        this.Info = info;
    }

    public UserOtherInfo getInfo() {
        return Info;
    }

}
