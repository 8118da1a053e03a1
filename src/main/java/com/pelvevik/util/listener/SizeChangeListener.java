/*
 * Notified with a new width and height, in that order.
 */
package com.pelvevik.util.listener;

public interface SizeChangeListener {
	void onSizeChanged(int w, int h);
}
