/*
 * Paged request to the Attendance/GetAttendanceData path for one department, year and month,
 * answered as SignSummaryItem; skip and rows come from BasePageParam.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.SignSummaryItem;

@ApiRequest(path = "MobileService/Attendance/GetAttendanceData",
        responseType = SignSummaryItem.class)
public class GetAttendanceDataParam extends BasePageParam {
    
    /**
     * 部门ID
     */
    private String departmentID;

    /**
     * 年
     */
    private int year;

    /**
     * 月
     */
    private int month;

    /**
     * Leaves year and month at 0 and departmentID null, with paging at skip 0 and rows 10.
     */
    public GetAttendanceDataParam(){
    }

    /**
     * Calls BasePageParam's no-argument constructor implicitly, so skip is 0 and rows is 10.
     */
    public GetAttendanceDataParam(String departmentID , int year, int month){
        this.departmentID = departmentID;
        this.year = year;
        this.month = month;
    }

    public GetAttendanceDataParam(int skip, int rows, String departmentID
            , int year, int month){
        // Passes the paging values up to BasePageParam before the filter fields are set.
        super(skip, rows);
        this.departmentID = departmentID;
        this.year = year;
        this.month = month;
    }

    public String getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentID(String departmentID) {
        this.departmentID = departmentID;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

}
