/*
 * Request to the Collect/Add path holding the content to save, two int type codes, a work item ID
 * and the sharer's account ID; response type is None.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * 添加收藏
 */
@ApiRequest(path = "MobileService/Collect/Add",
        responseType = None.class)
public class CollecAddParam extends BaseHttpParam{

    private String Content;

    private int ContentType; //内容类型

    private int QuarryType; //工作详细内容类型

    private String QuarryID; //工作详细内容ID

    private String SendAccountID; //分享人ID

    /**
     * Leaves both int codes at 0 and the three Strings null.
     */
    public CollecAddParam(){
    }

    /**
     * Three String and two int arguments share types, so passing them out of order still compiles;
     * values map in the order Content, ContentType, QuarryType, QuarryID, SendAccountID.
     */
    public CollecAddParam(String content, int contentType, int quarryType, String quarryID, String sendAccountID){
        Content=content;
        ContentType=contentType;
        QuarryType=quarryType;
        QuarryID = quarryID;
        SendAccountID = sendAccountID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public int getQuarryType() {
        return QuarryType;
    }

    public void setQuarryType(int quarryType) {
        QuarryType = quarryType;
    }

    public String getQuarryID() {
        return QuarryID;
    }

    public void setQuarryID(String quarryID) {
        QuarryID = quarryID;
    }

    public String getSendAccountID() {
        return SendAccountID;
    }

    public void setSendAccountID(String sendAccountID) {
        SendAccountID = sendAccountID;
    }
}
