/*
 * Request to the Enterprise/GetEnterpriseInfoByCode path carrying one code string, answered as
 * GetEnpNameResData.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.GetEnpNameResData;

@ApiRequest(path = "MobileService/Enterprise/GetEnterpriseInfoByCode",
        responseType = GetEnpNameResData.class)
public class GetEnpNameParam extends BaseHttpParam {

    String Code;

    /**
     * This is the only constructor, so each instance starts with the given Code, which may be
     * null.
     */
    public GetEnpNameParam(String token){
        Code = token;
    }
    
    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }
}
