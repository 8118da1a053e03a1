/*
 * Describes one file both as a row of the ORMLite table tb_files and as a Java-serialized object.
 * The annotated fields are persisted: the generated gid, name, path, type, size, modify time and
 * suffix. serverFileName, isLocal and isSelect are not columns, so they carry only runtime state,
 * such as the name on the server and the user's selection, and are reset whenever a row is read
 * back.
 */
package qz.cn.com.oa.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite creates objects for this table through the implicit no-arg constructor, so on every load
 * the fields that are not columns take their initializer values.
 */
@DatabaseTable(tableName = "tb_files")
public class FileInfo implements Serializable {

    /**
     * Kept fixed so that serialized FileInfo objects stay readable after compatible field changes.
     */
    private static final long serialVersionUID = -7126802572645747293L;
    //序号
    @DatabaseField(generatedId = true)
    private int gid;
    //文件名称
    @DatabaseField(columnName = "fileName")
    String fileName;
    //文件在本地的路径
    @DatabaseField(columnName = "filePath")
    String filePath;
    //文件类型
    @DatabaseField(columnName = "fileType")
    int fileType;
    //文件大小
    @DatabaseField(columnName = "fileSize")
    long fileSize;
    //修改时间
    @DatabaseField(columnName = "modifyTime")
    long modifyTime;
    //文件后缀
    @DatabaseField(columnName = "suffix")
    String suffix;
    //文件在服务器上的名字
    private String serverFileName;
    //是否为本地文件
    private boolean isLocal = true;
    //是否被选择（用户选择）
    boolean isSelect;


    /**
     * isLocal starts true and is not a column, so a FileInfo loaded from tb_files reports local
     * until setLocal(false) is called.
     */
    public void setLocal(boolean aLocal) {
        isLocal = aLocal;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setServerFileName(String serverFileName) {
        this.serverFileName = serverFileName;
    }

    public String getServerFileName() {
        return serverFileName;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileType() {
        return fileType;
    }


    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

}
