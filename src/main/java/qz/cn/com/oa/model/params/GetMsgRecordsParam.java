/*
 * Names the conversation by targetId and takes its paging from BasePageParam; for example, skip 20
 * and rows 20 ask for the 21st to 40th newest records.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.GetMsgRecordsRes;

/**
 * Archived messages of one conversation, counted back from the newest: skip records, then rows
 * records.
 */
@ApiRequest(path = "MobileService/Message/GetMsgRecords", responseType = GetMsgRecordsRes.class)
public class GetMsgRecordsParam extends BasePageParam {

    private String targetId;

    public GetMsgRecordsParam() {
    }

    public GetMsgRecordsParam(int skip, int rows, String targetId) {
        super(skip, rows);
        this.targetId = targetId;
    }
}
