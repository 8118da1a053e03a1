/*
 * The two constructors fill different fields: one sets only type and leaves paging and key at
 * their defaults, the other sets paging and key and leaves type at 0, which asks for all notices.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.AnnounceItem;

/**
 * Paged notices sent to me. type 1 asks for unread ones only, 0 for all; key filters by a
 * keyword.
 */
@ApiRequest(path = "MobileService/Notice/GetMyNotice", responseType = AnnounceItem.class)
public class GetMyNoticeParam extends BasePageParam {

    private int type;

    private String key;

    public GetMyNoticeParam() {
    }

    public GetMyNoticeParam(int type) {
        this.type = type;
    }

    public GetMyNoticeParam(int skip, int rows, String key) {
        super(skip, rows);
        this.key = key;
    }
}
