/*
 * Request body naming a department, a year and a month, all sent as given; nothing here checks the
 * range of month or year.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.GetAttendanceTotal;

/**
 * Attendance totals of one department for one month.
 */
@ApiRequest(path = "MobileService/Attendance/GetAttendanceTotal", responseType = GetAttendanceTotal.class)
public class GetAttendanceTotalParam extends BaseHttpParam {

    private String departmentID;
    private int year;
    private int month;

    public GetAttendanceTotalParam() {
    }

    public GetAttendanceTotalParam(String departmentID, int year, int month) {
        this.departmentID = departmentID;
        this.year = year;
        this.month = month;
    }
}
