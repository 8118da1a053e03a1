/*
 * Request to the Notice/CreateNotice path with title, content, an int column ID and an array of ID
 * strings, answered as IDdata.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.IDdata;

@ApiRequest(path = "MobileService/Notice/CreateNotice",
        responseType = IDdata.class)
public class CreateNoticeParam extends BaseHttpParam {

    private String Title;

    private String Content;

    private int NoticeColumnID;

    private String[] IDS;

    public CreateNoticeParam(){
    }

    /**
     * title and content are both Strings, so swapping them compiles; ids is kept as the same array
     * reference, not a copy.
     */
    public CreateNoticeParam(String title, String content, int columnId, String[] ids){
        this.Title = title;
        this.Content = content;
        this.NoticeColumnID = columnId;
        this.IDS = ids;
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

    /**
     * Returns the held array itself, so edits made to it change this request.
     */
    public String[] getIDS() {
        return IDS;
    }

    public void setIDS(String[] IDS) {
        this.IDS = IDS;
    }
}
