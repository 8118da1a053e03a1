/*
 * Small file helpers: an existence check that treats null as missing, file URIs for sharing,
 * extension extraction, and copying an asset to a file.
 */
package com.pelvevik.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * 文件是否存在
	 */
	public static boolean fileExists(File file) {
		if (file != null) {
			return file.exists();
		}
		return false;
	}

	/**
	 * 拿到文件的URI
	 */
	public static Uri getFileUri(Context context, File file) {
		// From Android N a FileProvider content URI is returned, so a provider with the authority
		// packageName.fileProvider must be declared. Older versions get a plain file URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			String authority = PackageUtils.getPackageName(context.getApplicationContext()) + ".fileProvider";
			return FileProvider.getUriForFile(context, authority, file);
		} else {
			return Uri.fromFile(file);
		}
	}

	/**
	 * 拿到文件后缀名
	 */
	public static String getFileExtension(String pathExpress) {
		// Takes the text after the last dot: a.tar.gz gives gz, and a path with no dot gives an
		// empty string.
		int lastIndex = pathExpress.lastIndexOf('.');
		if (lastIndex >= 0) {
			try {
				return pathExpress.substring(lastIndex + 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 从Assets拷贝文件到其他地方
	 * @param assetName	Asset文件名称
	 * @param destFile 	目标文件
	 */

	public static void copyAsset(Context context, String assetName, File destFile) throws IOException{
		InputStream is = null;
		OutputStream os = null;
		try {

			is = context.getAssets().open(assetName);
			os = new FileOutputStream(destFile);

			byte[] buffer = new byte[1024];
			int length = 0;
			// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}

		} finally {
			// Both streams are closed in finally, and any close error is printed rather than
			// thrown.
			try {
				is.close();
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
