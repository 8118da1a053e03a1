/*
 * Wraps a list of tag strings, held by reference and null until setTags stores one.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class TagModel {
	ArrayList<String> Tags;

	public ArrayList<String> getTags() {
		return Tags;
	}

	public void setTags(ArrayList<String> tags) {
		Tags = tags;
	}
	
}
