/*
 * Holds a token, old and new file names and an extension as read-only strings. With no setters or
 * constructor, they stay null unless the fields are written directly.
 */
package qz.cn.com.oa.model;

public class GetQiniuTokenData {
    private String Token;
    private String OldFileName;
    private String NewFileName;
    private String Ext;

    public String getToken() {
        return Token;
    }

    public String getOldFileName() {
        return OldFileName;
    }

    public String getNewFileName() {
        return NewFileName;
    }

    public String getExt() {
        return Ext;
    }
}
