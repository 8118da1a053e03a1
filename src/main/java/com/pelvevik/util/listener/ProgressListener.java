/*
 * Reports progress as a float, and separately signals completion.
 */
package com.pelvevik.util.listener;

public interface ProgressListener {
	void onProgress(float progress);
	void onFinish();
}
