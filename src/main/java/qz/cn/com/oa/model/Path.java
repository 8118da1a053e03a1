/*
 * Holds one path string, set through either constructor or the setter.
 */
package qz.cn.com.oa.model;

public class Path {
	private String Path;

	public Path(){}
	
	public Path(String path) {
		Path = path;
	}
	public void setPath(String path) {
		Path = path;
	}
	public String getPath() {
		return Path;
	}
}
