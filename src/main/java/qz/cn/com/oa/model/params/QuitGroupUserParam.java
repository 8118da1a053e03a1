/*
 * Request body naming the group and the accounts to remove; AccountID is a list of ints so several
 * members leave in one call, and the list is kept, not copied.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import java.util.ArrayList;

import qz.cn.com.oa.model.None;

/**
 * Removes members, by their account ids, from one group.
 */
@ApiRequest(path = "MobileService/Message/QuitUser", responseType = None.class)
public class QuitGroupUserParam extends BaseHttpParam {

    private String groupId;
    private ArrayList<Integer> AccountID;

    public QuitGroupUserParam() {
    }

    public QuitGroupUserParam(String groupId, ArrayList<Integer> accountID) {
        this.groupId = groupId;
        AccountID = accountID;
    }
}
