/*
 * Request body holding a single date string, sent unchanged; answer rows are read as
 * SignErrorModel, and a date in another format is not caught here.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.SignErrorModel;

/**
 * Employees with abnormal sign records on one day (date as AppUtils.buildDateString gives it).
 */
@ApiRequest(path = "MobileService/Attendance/GetTodayAbnormal", responseType = SignErrorModel.class)
public class GetTodayAbnormalParam extends BaseHttpParam {

    private String date;

    public GetTodayAbnormalParam() {
    }

    public GetTodayAbnormalParam(String date) {
        this.date = date;
    }
}
