/*
 * Field-less request for MobileService/Generally/GetVocalPrintRate, typed to VocalPrintRate and
 * flagged with useCache = true.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.VocalPrintRate;

@ApiRequest(path = "MobileService/Generally/GetVocalPrintRate",responseType = VocalPrintRate.class,useCache = true)
public class GetVocalPrintRateParam extends BaseHttpParam {
}
