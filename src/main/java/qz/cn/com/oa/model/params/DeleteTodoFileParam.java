/*
 * Has the same single FileName field as the approval-file delete, but the Schedule path sends it
 * to the to-do side; only the annotation differs.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * Deletes a picture uploaded for a to-do, by its server file name.
 */
@ApiRequest(path = "MobileService/Schedule/DeleteFile", responseType = None.class)
public class DeleteTodoFileParam extends BaseHttpParam {

    private String FileName;

    public DeleteTodoFileParam() {
    }

    public DeleteTodoFileParam(String fileName) {
        FileName = fileName;
    }
}
