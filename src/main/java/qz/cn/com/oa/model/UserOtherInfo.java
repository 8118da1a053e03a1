/*
 * Serializable holder of a user's email and home address strings, both null until their setters
 * run.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;

public class UserOtherInfo implements Serializable {

	/**
	 * Fixed id checked by Java serialization when reading a stream.
	 */
	private static final long serialVersionUID = -3099563462054167730L;
	private String Email;
	private String HomeAddress;

	public void setHomeAddress(String homeAddress) {
		HomeAddress = homeAddress;
	}

	public String getHomeAddress() {
		return HomeAddress;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getEmail() {
		return Email;
	}
}
