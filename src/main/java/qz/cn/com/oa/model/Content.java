/*
 * Immutable wrapper around one string fixed at construction.
 */
package qz.cn.com.oa.model;

public class Content {
	private String content = null;
	public Content(String s) {
		content = s;
	}

	public String getContent() {
		return content;
	}
}
