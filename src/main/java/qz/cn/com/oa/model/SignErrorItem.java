/*
 * Sign error entry: a name with an integer type.
 */
package qz.cn.com.oa.model;

public class SignErrorItem {
	private String Name;
	private int Type;
	public int getType() {
		return Type;
	}

	public String getName() {
		return Name;
	}

	public void setType(int type) {
		Type = type;
	}

	public void setName(String name) {
		Name = name;
	}
}
