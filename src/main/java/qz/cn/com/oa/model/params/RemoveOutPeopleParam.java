/*
 * Request for MobileService/Enterprise/RemoveOutPeople keyed by UID, with the None reply type; it
 * matches RemoveExternalContactParam in both path and field.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

@ApiRequest(path = "MobileService/Enterprise/RemoveOutPeople",responseType = None.class)
public class RemoveOutPeopleParam extends BaseHttpParam{
    private String UID;

    /**
     * Leaves UID null until setUID is called.
     */
    public RemoveOutPeopleParam() {
    }

    public RemoveOutPeopleParam(String UID) {
        this.UID = UID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }
}
