/*
 * Holds three separate UserModel lists: Personal, External and Inner.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class GetEmploysResData {

    /**
     * Unlike in GetAllEmploysResData, these lists start null and are package-private. The getters
     * return null until a setter runs, so callers must check before iterating.
     */
    ArrayList<UserModel> Personal;
    ArrayList<UserModel> External;
    ArrayList<UserModel> Inner;

    public ArrayList<UserModel> getPersonal() {
        return Personal;
    }

    public ArrayList<UserModel> getExternal() {
        return External;
    }

    public ArrayList<UserModel> getInner() {
        return Inner;
    }

    public void setInner(ArrayList<UserModel> inner) {
        Inner = inner;
    }

    public void setExternal(ArrayList<UserModel> external) {
        External = external;
    }

    public void setPersonal(ArrayList<UserModel> personal) {
        Personal = personal;
    }
}
