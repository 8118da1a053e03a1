/*
 * Token request for MobileService/Attendance/GetToken, with replies typed as QiNiuReturn; the key
 * and expiry are handed to GetQiniuTokenBaseParam.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.QiNiuReturn;

@ApiRequest(path = "MobileService/Attendance/GetToken",responseType = QiNiuReturn.class)
public class GetQiNiuTokenInSignParam extends GetQiniuTokenBaseParam {

    public GetQiNiuTokenInSignParam(String Key, long Expires) {
        super(Key, Expires);
    }

    public GetQiNiuTokenInSignParam() {
    }
}
