/*
 * Fieldless request to the Attendance/GetHoliday path with Holiday as its response type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.Holiday;

@ApiRequest(path = "MobileService/Attendance/GetHoliday",
        responseType = Holiday.class)
public class GetHolidayParam extends BaseHttpParam {

}
