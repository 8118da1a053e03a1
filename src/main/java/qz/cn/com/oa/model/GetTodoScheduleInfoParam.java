/*
 * Request parameter carrying a single int ID.
 */
package qz.cn.com.oa.model;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.params.BaseHttpParam;

@ApiRequest(path = "MobileService/Schedule/GetScheduleInfo", responseType = TodoRemindItem.class)
public class GetTodoScheduleInfoParam extends BaseHttpParam {
    private int ID;

    public GetTodoScheduleInfoParam() {
    }

    public GetTodoScheduleInfoParam(int ID) {
        this.ID = ID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
