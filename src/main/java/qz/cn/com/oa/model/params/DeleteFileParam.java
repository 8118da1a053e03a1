/*
 * Request body with one field, the file name; its WorkFlow path is what sets it apart from the
 * Schedule delete, which has the same shape.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * Deletes an attachment uploaded for an approval form, by its server file name.
 */
@ApiRequest(path = "MobileService/WorkFlow/DeleteFile", responseType = None.class)
public class DeleteFileParam extends BaseHttpParam {

    private String FileName;

    public DeleteFileParam() {
    }

    public DeleteFileParam(String fileName) {
        FileName = fileName;
    }
}
