/*
 * Fieldless request to the Attendance/GetDayRecords path, declaring SignInOutModel from the bean
 * package as its response type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.bean.SignInOutModel;

@ApiRequest(path = "MobileService/Attendance/GetDayRecords",
        responseType = SignInOutModel.class)
public class GetDayRecordsParam extends BaseHttpParam {

}
