/*
 * Adds only the list type to the paging of BasePageParam; the one-argument constructor sets type
 * and leaves skip and rows to the parent's no-argument constructor.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.ManualAuditListItem;

/**
 * Paged list of manual sign applications; type is the list the audit screen shows.
 */
@ApiRequest(path = "MobileService/Attendance/ManualList", responseType = ManualAuditListItem.class)
public class ManualListParam extends BasePageParam {

    private int type;

    public ManualListParam() {
    }

    public ManualListParam(int type) {
        this.type = type;
    }
}
