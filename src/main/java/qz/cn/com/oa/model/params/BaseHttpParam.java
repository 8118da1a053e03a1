/*
 * Base class for every request parameter class here; it adds an account string and an integer
 * version to BaseParam.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.BaseParam;

public class BaseHttpParam extends BaseParam {

    /**
     * Stays null until setBelongUniqueAccount is called.
     */
    private String BelongUniqueAccount;

    /**
     * Stays 0 when never set.
     */
    private int version;

    public void setBelongUniqueAccount(String belongUniqueAccount) {
        BelongUniqueAccount = belongUniqueAccount;
    }

    public String getBelongUniqueAccount(){
        return BelongUniqueAccount;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
