package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.ApplyItem;

/**
 * 获取企业申请接口
 * 
 */
@ApiRequest(path = "MobileService/Enterprise/GetApplyList", 
        responseType = ApplyItem.class)
public class GetApplyListParam extends BaseHttpParam {
    
}
