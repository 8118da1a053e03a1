/*
 * Describes one stored file entry: ID, new and original names, extension, add and delete times,
 * size, type, thumbnail, the person who shared it, a permission flag and the group it belongs to.
 * It is Serializable so that entries can be passed whole through Java serialization.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;

public class HistoryFile implements Serializable {

    /**
     * Kept fixed so that serialized HistoryFile objects stay readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 630557178646303838L;

    private int ID;     //文件ID

    private String NewName;     //文件的新名字

    private String OldName;     //文件的原名字

    private String Extension;       //文件扩展名称
    /**
     * Both times are raw strings with no parsing; DeleteTime stays null when it is not set.
     */
    private String AddTime;     //上传时间
    private String DeleteTime;  //最近删除时间
    /**
     * Size is a long, so values above 2147483647 bytes fit without overflow.
     */
    private long Size;        //文件大小
    /**
     * fileType and thumb are lowercase, unlike the other fields, but their accessors keep the
     * plain getFileType and getThumb names.
     */
    private int fileType;   //文件的类型
    private String thumb;   //图片的缩略图
    private String Author;  //来自谁分享
    private boolean IsPower;    //本人(用户)是否拥有权限
    private String GroupID;
    private String GroupName;


    /**
     * The boolean accessor uses a get prefix to match setIsPower, and it returns false when the
     * value was never set.
     */
    public boolean getIsPower() {
        return IsPower;
    }

    public void setIsPower(boolean isPower) {
        this.IsPower = isPower;
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        this.ID = iD;
    }

    public String getNewName() {
        return NewName;
    }

    public void setNewName(String newName) {
        this.NewName = newName;
    }

    public String getOldName() {
        return OldName;
    }

    public void setOldName(String oldName) {
        this.OldName = oldName;
    }

    public String getExtension() {
        return Extension;
    }

    public void setExtension(String extension) {
        this.Extension = extension;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        this.AddTime = addTime;
    }

    public String getDeleteTime() {
        return DeleteTime;
    }

    public void setDeleteTime(String deleteTime) {
        this.DeleteTime = deleteTime;
    }

    public long getSize() {
        return Size;
    }

    public void setSize(long size) {
        this.Size = size;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        this.Author = author;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }
}
