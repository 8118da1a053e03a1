/*
 * Request for MobileService/Account/SetRemind, with replies typed as SetRemindRes, carrying a
 * boolean IsRemind and an int RemindSpace; GetUserConfigParam shares the same reply type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.SetRemindRes;

@ApiRequest(path = "MobileService/Account/SetRemind",responseType = SetRemindRes.class)
public class SetRemindParam extends BaseHttpParam {
    private boolean IsRemind;
    private int RemindSpace;

    /**
     * Leaves IsRemind false and RemindSpace at 0.
     */
    public SetRemindParam() {
    }

    public SetRemindParam(boolean isRemind, int remindSpace) {
        IsRemind = isRemind;
        RemindSpace = remindSpace;
    }

    public boolean getIsRemind() {
        return IsRemind;
    }

    public void setIsRemind(boolean isRemind) {
        IsRemind = isRemind;
    }

    public int getRemindSpace() {
        return RemindSpace;
    }

    public void setRemindSpace(int remindSpace) {
        RemindSpace = remindSpace;
    }
}
