/*
 * Token request for MobileService/Schedule/GetToken, with replies typed as QiNiuReturn; it adds
 * nothing to GetQiniuTokenBaseParam, which receives the key and expiry.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.QiNiuReturn;

@ApiRequest(path = "MobileService/Schedule/GetToken", responseType = QiNiuReturn.class)
public class GetQiniuTokenTodoParam extends GetQiniuTokenBaseParam {

    public GetQiniuTokenTodoParam() {
    }

    public GetQiniuTokenTodoParam(String key, long expires) {
        super(key, expires);
    }
}
