/*
 * Request to the Account/GetEmployeeInfo path carrying one ID string, with UserData as response
 * type and useCache set true.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.UserData;

@ApiRequest(path = "MobileService/Account/GetEmployeeInfo",
        responseType = UserData.class,
        useCache = true)
public class GetEmployeeInfoParam extends BaseHttpParam {

    private String ID;

    /**
     * Leaves ID null until setID is called.
     */
    public GetEmployeeInfoParam(){
    }

    public GetEmployeeInfoParam(String id){
        this.ID = id;
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        this.ID = id;
    }
}
