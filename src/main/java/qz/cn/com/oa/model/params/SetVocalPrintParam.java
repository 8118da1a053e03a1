/*
 * Request for MobileService/Account/SetVocalPrint with the None reply type, carrying one
 * AccountID.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

@ApiRequest(path = "MobileService/Account/SetVocalPrint",responseType =None.class)
public class SetVocalPrintParam extends BaseHttpParam{
    /**
     * AccountID is an int here, while GetMonthSchemeParam holds its AccountID as a String.
     */
    private int AccountID;

    public SetVocalPrintParam() {
    }

    public SetVocalPrintParam(int accountID) {
        AccountID = accountID;
    }

    public int getAccountID() {
        return AccountID;
    }

    public void setAccountID(int accountID) {
        AccountID = accountID;
    }
}
