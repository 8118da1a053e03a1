/*
 * Request body for the name search: key is the search text, and code and type are sent with it
 * unchanged; answer rows are read as TopicItem.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.TopicItem;

/**
 * Searches all topic groups of the enterprise by name.
 */
@ApiRequest(path = "MobileService/Message/GetAllTopicGroup", responseType = TopicItem.class)
public class GetAllTopicGroupParam extends BaseHttpParam {

    private String key;
    private String code;
    private int type;

    public GetAllTopicGroupParam() {
    }

    public GetAllTopicGroupParam(String key, String code, int type) {
        this.key = key;
        this.code = code;
        this.type = type;
    }
}
