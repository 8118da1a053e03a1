/*
 * Fieldless request to the Attendance/GetDayScheme path with ScheduleModel as its declared
 * response type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.ScheduleModel;

@ApiRequest(path = "MobileService/Attendance/GetDayScheme",
        responseType = ScheduleModel.class)
public class GetDaySchemeParam extends BaseHttpParam {

}
