/*
 * Request to the Notice/CreateNoticeColumn path carrying only the new column's name, with None as
 * the response type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * 新建资讯栏目
 * 
 */
@ApiRequest(path = "MobileService/Notice/CreateNoticeColumn",
        responseType = None.class)
public class CreateNoticeColumnParam extends BaseHttpParam {

    private String ColumnName;

    /**
     * Leaves ColumnName null until setColumnName is called.
     */
    public CreateNoticeColumnParam(){
    }

    public CreateNoticeColumnParam(String columnName) {
        ColumnName = columnName;
    }

    public String getColumnName() {
        return ColumnName;
    }

    public void setColumnName(String columnName) {
        ColumnName = columnName;
    }
}
