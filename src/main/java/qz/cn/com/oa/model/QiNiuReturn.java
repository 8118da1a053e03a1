/*
 * Plain holder for an extension, token, old file name and new file name. It has the same upload
 * fields as QiNiuKey, without the row ID, conversation ID or message ID.
 */
package qz.cn.com.oa.model;

public class QiNiuReturn {
	private String Ext;
	private String Token;
	private String OldFileName;
	private String NewFileName;

	public String getExt() {
		return Ext;
	}

	public String getToken() {
		return Token;
	}

	public String getOldFileName() {
		return OldFileName;
	}

	public String getNewFileName() {
		return NewFileName;
	}

	public void setToken(String token) {
		Token = token;
	}

	public void setOldFileName(String oldFileName) {
		OldFileName = oldFileName;
	}

	public void setNewFileName(String newFileName) {
		NewFileName = newFileName;
	}

	public void setExt(String ext) {
		Ext = ext;
	}

}
