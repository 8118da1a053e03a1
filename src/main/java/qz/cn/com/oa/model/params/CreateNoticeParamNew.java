/*
 * Request to the same Notice/CreateNotice path as CreateNoticeParam, but sending a public flag and
 * a list of department IDs instead of an ID array, and declaring None as the response type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import java.util.ArrayList;

import qz.cn.com.oa.model.None;

/**
 * 发布公告
 * 
 */
@ApiRequest(path = "MobileService/Notice/CreateNotice",
        responseType = None.class)
public class CreateNoticeParamNew extends BaseHttpParam {

    private String Title;
    
    private String Content;
    
    private int NoticeColumnID;
    
    /**
     * Stays false when the no-argument constructor is used.
     */
    private boolean IsPublic;
    
    /**
     * Holds the list reference passed in, so later edits to that list show in this request; null
     * after the no-argument constructor.
     */
    private ArrayList<String> DepartmentID;
    
    public CreateNoticeParamNew(){
    }
    
    public CreateNoticeParamNew(String title, String content,
            int noticeColumnID, boolean isPublic,
            ArrayList<String> departmentID) {
        // The explicit super() does the same as the implicit call, leaving inherited fields at
        // their defaults.
        super();
        Title = title;
        Content = content;
        NoticeColumnID = noticeColumnID;
        IsPublic = isPublic;
        DepartmentID = departmentID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getNoticeColumnID() {
        return NoticeColumnID;
    }

    public void setNoticeColumnID(int noticeColumnID) {
        NoticeColumnID = noticeColumnID;
    }

    public boolean getIsPublic() {
        return IsPublic;
    }

    public void setIsPublic(boolean isPublic) {
        IsPublic = isPublic;
    }

    public ArrayList<String> getDepartmentID() {
        return DepartmentID;
    }

    public void setDepartmentID(ArrayList<String> departmentID) {
        DepartmentID = departmentID;
    }
    
}
