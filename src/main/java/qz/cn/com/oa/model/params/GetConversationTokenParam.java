/*
 * Fieldless request to the Message/GetToken path with TokenModel as its declared response type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.TokenModel;

@ApiRequest(path = "MobileService/Message/GetToken",
        responseType = TokenModel.class)
public class GetConversationTokenParam extends BaseHttpParam {

}
