/*
 * Describes a release: an int version, an update string, a description and a force flag.
 */
package qz.cn.com.oa.model;

public class VersionRes {
	private int Version;
	private String Update;
	private String Desc;
	/**
	 * Defaults to false, and Version to 0, until the setters run.
	 */
	private boolean Force;
	
	public int getVersion() {
		return Version;
	}

	public void setVersion(int version) {
		Version = version;
	}

	public String getUpdate() {
		return Update;
	}

	public void setUpdate(String update) {
		Update = update;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

	public boolean getForce() {
		return Force;
	}

	public void setForce(boolean force) {
		Force = force;
	}

}
