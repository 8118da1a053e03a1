/*
 * Holds one UserModel, a list of UserModel entries and a list of EnterpriseItem entries.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class GetAllEmploysResData {
    /**
     * All three fields start as new empty objects, so the getters return non-null unless a setter
     * was given null. The setters replace the reference rather than copying the list.
     */
    private UserModel Info = new UserModel();
    private ArrayList<UserModel> Personal = new ArrayList<UserModel>();
    private ArrayList<EnterpriseItem> Enterprise = new ArrayList<EnterpriseItem>();

    public UserModel getInfo() {
        return Info;
    }

    public void setInfo(UserModel info) {
        Info = info;
    }

    public ArrayList<UserModel> getPersonal() {
        return Personal;
    }

    public void setPersonal(ArrayList<UserModel> personal) {
        Personal = personal;
    }

    public ArrayList<EnterpriseItem> getEnterprise() {
        return Enterprise;
    }

    public void setEnterprise(ArrayList<EnterpriseItem> enterprise) {
        Enterprise = enterprise;
    }
}
