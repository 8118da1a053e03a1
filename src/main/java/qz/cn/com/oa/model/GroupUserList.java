/*
 * Extends BaseModel with a list of IdModel users that starts null and has no setter.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class GroupUserList extends BaseModel {

    private ArrayList<IdModel> users = null;

    public ArrayList<IdModel> getUsers() {
        return users;
    }
}
