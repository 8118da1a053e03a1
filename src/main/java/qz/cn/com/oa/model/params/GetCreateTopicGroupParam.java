/*
 * Request body with the search text key and code; it has the same fields as the other topic
 * searches, only the path differs, and answers are read as TopicItem.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.TopicItem;

/**
 * Searches the topic groups I created by name.
 */
@ApiRequest(path = "MobileService/Message/GetCreateTopicGroup", responseType = TopicItem.class)
public class GetCreateTopicGroupParam extends BaseHttpParam {

    private String key;
    private String code;

    public GetCreateTopicGroupParam() {
    }

    public GetCreateTopicGroupParam(String key, String code) {
        this.key = key;
        this.code = code;
    }
}
