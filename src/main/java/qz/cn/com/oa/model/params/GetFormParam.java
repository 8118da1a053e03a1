/*
 * Request to the WorkFlow/GetForm path carrying an int form ID, answered as FormItem.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.FormItem;

@ApiRequest(path = "MobileService/WorkFlow/GetForm",
        responseType = FormItem.class)
public class GetFormParam extends BaseHttpParam {
    
    /**
     * 表单ID
     */
    private int ID;
    
    /**
     * Leaves ID at 0 until setID is called.
     */
    public GetFormParam(){
    }
    
    public GetFormParam(int id){
        this.ID = id;
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }
}
