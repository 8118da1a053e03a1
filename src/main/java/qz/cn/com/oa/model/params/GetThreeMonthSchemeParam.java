/*
 * Field-less request for MobileService/Attendance/GetThreeMonthScheme, with replies typed as
 * SchemeFlag; it takes no month or year argument.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.SchemeFlag;

@ApiRequest(path = "MobileService/Attendance/GetThreeMonthScheme",responseType = SchemeFlag.class)
public class GetThreeMonthSchemeParam extends BaseHttpParam {
}
