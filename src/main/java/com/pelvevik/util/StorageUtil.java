/*
 * Finds app folders on external storage. getAppDir returns a fixed folder under the storage root,
 * creating it if needed, or null when storage is not mounted. getTempDir nests a temp-image folder
 * inside it, and clearTempDir deletes that folder's direct children.
 */
package com.pelvevik.util;

import android.os.Environment;

import java.io.File;

public class StorageUtil {

	public static File getAppDir() {
		File dir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String sdRoot = Environment.getExternalStorageDirectory() + "/SampleOffice/";
			dir = new File(sdRoot);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	public static File getTempDir() {
		File dir = null;
		File appdir = getAppDir();
		if (appdir != null) {
			dir = new File(appdir, "/tempimgs/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	public static void clearTempDir() {
		File f = getTempDir();
		if (f != null) {
			if (f.listFiles() != null) {
				File[] files = f.listFiles();
				for (File o : files
						) {
					// Only direct children are deleted. A subdirectory that is not empty stays.
					o.delete();
				}
			}
		}
	}
}
