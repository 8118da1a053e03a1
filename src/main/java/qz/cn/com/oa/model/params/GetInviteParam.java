package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.InviteUser;

/**
 * 获取邀请接口
 * 
 */
@ApiRequest(path = "MobileService/Enterprise/GetInvite", 
        responseType = InviteUser.class)
public class GetInviteParam extends BaseHttpParam {
    
}
