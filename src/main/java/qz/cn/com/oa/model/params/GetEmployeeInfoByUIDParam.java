/*
 * Request to the Account/GetEmployeeInfoByUID path carrying one UID string, answered as UserModel.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.UserModel;

@ApiRequest(path = "MobileService/Account/GetEmployeeInfoByUID",
        responseType = UserModel.class)
public class GetEmployeeInfoByUIDParam extends BaseHttpParam {

    private String UID;

    /**
     * Stores the given uid as passed, including null.
     */
    public GetEmployeeInfoByUIDParam(String uid){
        this.UID = uid;
    }

    /**
     * Leaves UID null until setUID is called.
     */
    public GetEmployeeInfoByUIDParam(){
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String uid) {
        this.UID = uid;
    }
}
