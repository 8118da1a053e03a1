/*
 * Request to the Schedule/DelSchedule path carrying one ID string, with None as its response type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

@ApiRequest(path = "MobileService/Schedule/DelSchedule",
        responseType = None.class)
public class DelScheduleParam extends BaseHttpParam {

    /**
     * Package-visible, and also reachable through getID and setID.
     */
    String ID;

    public DelScheduleParam(){
    }

    public DelScheduleParam(String id){
        ID = id;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

}
