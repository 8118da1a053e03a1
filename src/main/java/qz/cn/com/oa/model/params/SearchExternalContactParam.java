/*
 * Request for MobileService/Enterprise/GetSearchPeople carrying one Phone string, with replies
 * typed as SearchExternalContactItem.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.SearchExternalContactItem;

@ApiRequest(path = "MobileService/Enterprise/GetSearchPeople",responseType = SearchExternalContactItem.class)
public class SearchExternalContactParam extends BaseHttpParam{

    /**
     * Stored exactly as passed in; no trimming or format check happens here.
     */
    private String Phone;

    public SearchExternalContactParam(String phone) {
        Phone = phone;
    }

    public SearchExternalContactParam() {
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }
}
