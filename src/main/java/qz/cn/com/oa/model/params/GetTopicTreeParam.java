/*
 * Request body for the tree view; the constructor takes showType, code and timeType in that order,
 * and answer rows are read as TopicTreeItem.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.TopicTreeItem;

/**
 * Topic groups as trees. showType: 2 those I take part in, 1 those I created, 0 all. timeType: 2
 * for the dismissed-time tab, else 1.
 */
@ApiRequest(path = "MobileService/Message/GetTopicTree", responseType = TopicTreeItem.class)
public class GetTopicTreeParam extends BaseHttpParam {

    private int showType;
    private String code;
    private int timeType;

    public GetTopicTreeParam() {
    }

    public GetTopicTreeParam(int showType, String code, int timeType) {
        this.showType = showType;
        this.code = code;
        this.timeType = timeType;
    }
}
