package com.pelvevik.util.listener;

/**
 * 当索引发生改变时执行的动作
 *
 */
public interface IndexChangeListener {
	/**
	 * 当索引发生改变的时发生动作
	 * 
	 * @param index 当前索引
	 */
	public void onIndexChanged(int index);
}
