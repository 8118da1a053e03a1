/*
 * Wraps any number of objects in a public array; the constructor replaces the empty default array
 * with the varargs array.
 */
package qz.cn.com.oa.model;

public class ObjectModel {
	public Object[] objList = new Object[] {};
	public ObjectModel(Object... _objList) {
		objList = _objList;
	}
}
