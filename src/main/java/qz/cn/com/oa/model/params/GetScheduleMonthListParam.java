package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.TodoRemindItem;

@ApiRequest(path = "MobileService/Schedule/GetScheduleMonthList", responseType = TodoRemindItem.class)
public class GetScheduleMonthListParam extends BaseHttpParam {
    /**
     * Held as a String, so its format is whatever the caller builds; nothing here parses or checks
     * it.
     */
    private String Time;

    public GetScheduleMonthListParam() {
    }

    public GetScheduleMonthListParam(String time) {
        Time = time;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
