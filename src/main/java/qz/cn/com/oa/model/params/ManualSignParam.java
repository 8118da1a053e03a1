/*
 * Request body for a manual sign; its eight values are set only by the constructor and have no
 * accessors. The pictures are not sent here: they must already be uploaded so their names can go
 * in Pictrue, e.g. a.jpg and b.jpg give "a.jpg,b.jpg".
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.IDdata;

/**
 * A sign-in by hand (补卡) for one shift of today, waiting for an auditor. AttendanceType is the
 * shift (AM, PM or WS), PunchType 1 for sign-in and -1 for sign-out; Pictrue holds the uploaded
 * pictures' names joined by commas. Rows carry the new application's ID.
 */
@ApiRequest(path = "MobileService/Attendance/ManualSign", responseType = IDdata.class)
public class ManualSignParam extends BaseHttpParam {

    private String AttendanceType;
    private int PunchType;
    private String Desction;
    private String Pictrue;
    /**
     * The coordinates are strings, sent exactly as the caller formatted them.
     */
    private String Lat;
    private String Lng;
    private String Name;
    private String Address;

    public ManualSignParam() {
    }

    public ManualSignParam(String attendanceType, int punchType, String desction, String pictrue,
                           String lat, String lng, String name, String address) {
        AttendanceType = attendanceType;
        PunchType = punchType;
        Desction = desction;
        Pictrue = pictrue;
        Lat = lat;
        Lng = lng;
        Name = name;
        Address = address;
    }
}
