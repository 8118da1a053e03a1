/*
 * Describes an uploaded file by name, extension and path; only getters exist, so nothing here
 * assigns them.
 */
package qz.cn.com.oa.model;

public class UploadFileRes {
	private String FileName;
	private String Ext;
	private String Path;
	
	public String getFileName() {
		return FileName;
	}
	public String getExt() {
		return Ext;
	}
	public String getPath() {
		return Path;
	}
}
