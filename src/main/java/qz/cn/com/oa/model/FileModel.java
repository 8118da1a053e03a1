/*
 * Holds one attachment's two names and its size; the empty constructor leaves all of them at null
 * or 0 until the setters fill them.
 */
package qz.cn.com.oa.model;

/**
 * 审批表单中的一个附件：服务器上的文件名、原文件名和大小（字节）。
 */
public class FileModel {

    private String NewName;     //文件的新名字
    private String OldName;     //文件的原名字
    /**
     * Kept as a long, so sizes above the int range still fit.
     */
    private long Size;

    public FileModel() {
    }

    public String getNewName() {
        return NewName;
    }

    public void setNewName(String newName) {
        NewName = newName;
    }

    public String getOldName() {
        return OldName;
    }

    public void setOldName(String oldName) {
        OldName = oldName;
    }

    public long getSize() {
        return Size;
    }

    public void setSize(long size) {
        Size = size;
    }
}
