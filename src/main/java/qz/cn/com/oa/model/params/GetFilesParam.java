/*
 * Paged request to the Resource/GetFiles path for an object ID and an int type, with an optional
 * key string, answered as HistoryFile.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.HistoryFile;

@ApiRequest(path = "MobileService/Resource/GetFiles",
        responseType = HistoryFile.class)
public class GetFilesParam extends BasePageParam {
    
    private String objID;

    private int type;

    private String key;

    /**
     * Leaves objID and key null, type 0, and paging at skip 0 and rows 10.
     */
    public GetFilesParam(){
    }

    public GetFilesParam(int skip, int rows, String objID, int type){
        super(skip, rows);
        this.objID = objID;
        this.type = type;
    }

    /**
     * Keeps skip at 0 through BasePageParam(rows), so (20, id, 1) gives skip 0 and rows 20; key
     * stays null.
     */
    public GetFilesParam(int rows, String objID, int type){
        super(rows);
        this.objID = objID;
        this.type = type;
    }

    /**
     * The only constructor that sets key; paging stays at skip 0 and rows 10.
     */
    public GetFilesParam(String objID, int type, String key){
        this.objID = objID;
        this.type = type;
        this.key = key;
    }

    public String getObjID() {
        return objID;
    }

    public void setObjID(String objID) {
        this.objID = objID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
