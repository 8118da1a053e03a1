/*
 * Reuses every field of its parent and changes only the ApiRequest path; the three-argument
 * constructor passes rows, objID and type straight through.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.HistoryFile;

/**
 * GetFilesParam over the files of all my groups rather than of one; objID stays null.
 */
@ApiRequest(path = "MobileService/Resource/GetAllFiles",
        responseType = HistoryFile.class)
public class GetAllFilesParam extends GetFilesParam {

    public GetAllFilesParam() {
    }

    public GetAllFilesParam(int rows, String objID, int type) {
        super(rows, objID, type);
    }
}
