/*
 * Pairs a type name with its list of TopicItem entries; both are fixed by the constructor, and the
 * list is kept by reference.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class TopicTypeArrays {
	private String typename;
	private ArrayList<TopicItem> list;

	public TopicTypeArrays(String typename, ArrayList<TopicItem> list) {
		this.typename = typename;
		this.list = list;
	}

	public String getTypename() {
		return typename;
	}

	public ArrayList<TopicItem> getList() {
		return list;
	}

}
