/*
 * Holds one token string, null until setToken stores it.
 */
package qz.cn.com.oa.model;

public class TokenModel {
	private String Token;

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}
}
