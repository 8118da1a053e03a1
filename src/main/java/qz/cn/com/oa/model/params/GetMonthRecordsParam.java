/*
 * Request to the Attendance/GetMonthRecords path for one account's year and month, answered as
 * SignInOutModel; unlike GetAttendanceDataParam it extends BaseHttpParam and has no paging fields.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.bean.SignInOutModel;

@ApiRequest(path = "MobileService/Attendance/GetMonthRecords",
        responseType = SignInOutModel.class)
public class GetMonthRecordsParam extends BaseHttpParam {
    
    // 员工ID
    private String AccountID;

    // 年
    private int Year;

    // 月
    private int Month;

    /**
     * Leaves Year and Month at 0 and AccountID null.
     */
    public GetMonthRecordsParam(){
    }

    /**
     * Stores the account ID, year and month as passed.
     */
    public GetMonthRecordsParam(String accountId, int year, int month){
        this.AccountID = accountId;
        this.Year = year;
        this.Month = month;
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
