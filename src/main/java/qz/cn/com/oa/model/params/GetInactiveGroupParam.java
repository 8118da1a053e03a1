/*
 * Request to the Message/GetInactiveGroup path with take, type and code values, answered as
 * TopicItem.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.TopicItem;

/**
 * 获取可激活群组
 */
@ApiRequest(path = "MobileService/Message/GetInactiveGroup",
        responseType = TopicItem.class)
public class GetInactiveGroupParam extends BaseHttpParam {

    /**
     * A count field of its own; this class extends BaseHttpParam, so it has no skip or rows.
     */
    private int take;

    private int type;

    private String code;

    /**
     * Leaves take and type at 0 and code null.
     */
    public GetInactiveGroupParam(){
    }

    public GetInactiveGroupParam(int take, int type, String code){
        this.take = take;
        this.type = type;
        this.code = code;
    }

    public int getTake() {
        return take;
    }

    public void setTake(int take) {
        this.take = take;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
