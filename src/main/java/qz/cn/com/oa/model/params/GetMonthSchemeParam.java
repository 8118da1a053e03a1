/*
 * Request bean for the MobileService/Attendance/GetMonthScheme call, whose reply the annotation
 * types as ScheduleModel; it holds an account ID plus a year and a month.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.ScheduleModel;

@ApiRequest(path = "MobileService/Attendance/GetMonthScheme",responseType = ScheduleModel.class)
public class GetMonthSchemeParam extends BaseHttpParam {
    private String AccountID;
    private int Year;
    private int Month;


    /**
     * Leaves AccountID null and Year and Month at 0, so all three must be set through the setters
     * before the request is sent.
     */
    public GetMonthSchemeParam() {
    }

    public GetMonthSchemeParam(String accountID, int year, int month) {
        AccountID = accountID;
        Year = year;
        Month = month;
    }

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    public int getMonth() {
        return Month;
    }

    public void setMonth(int month) {
        Month = month;
    }
}
