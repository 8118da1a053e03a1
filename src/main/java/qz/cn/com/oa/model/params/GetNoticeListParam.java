/*
 * Paged notice listing from MobileService/Notice/GetNoticeList; it shares the AnnounceItem reply
 * type with GetNoticeInfoParam and adds no fields of its own.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.AnnounceItem;

@ApiRequest(path = "MobileService/Notice/GetNoticeList",responseType = AnnounceItem.class)
public class GetNoticeListParam extends BasePageParam {

    public GetNoticeListParam() {
    }

    public GetNoticeListParam(int pageIndex, int pageSize) {
        super(pageIndex, pageSize);
    }
}
