/*
 * Has the same key and code pair as the created-groups search; only the path differs, so the
 * server decides which groups match, and rows are read as TopicItem.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.TopicItem;

/**
 * Searches the topic groups I take part in by name.
 */
@ApiRequest(path = "MobileService/Message/GetTopicGroup", responseType = TopicItem.class)
public class GetTopicGroupParam extends BaseHttpParam {

    private String key;
    private String code;

    public GetTopicGroupParam() {
    }

    public GetTopicGroupParam(String key, String code) {
        this.key = key;
        this.code = code;
    }
}
