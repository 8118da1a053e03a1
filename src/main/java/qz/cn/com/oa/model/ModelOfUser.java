/*
 * Pairs a UserModel with a pinyin string; both are fixed at construction, since there are no
 * setters.
 */
package qz.cn.com.oa.model;

public class ModelOfUser {
	private UserModel um;
	private String pinyin;
	
	public ModelOfUser(UserModel um, String pinyin) {
		this.um = um;
		this.pinyin = pinyin;
	}

	public UserModel getUm() {
		return um;
	}

	public String getPinyin() {
		return pinyin;
	}
}
