/*
 * Field-less request for MobileService/Notice/GetColumnList, with replies typed as NoticeType.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.NoticeType;

@ApiRequest(path = "MobileService/Notice/GetColumnList",responseType = NoticeType.class)

public class GetNoticeTypeParam extends BaseHttpParam {
}
