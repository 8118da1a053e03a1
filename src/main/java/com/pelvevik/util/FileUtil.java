package com.pelvevik.util;

import java.io.File;
import java.util.ArrayList;

public class FileUtil {

	/**
	 * 连接路径
	 *
	 * @param parent  父路径
	 * @param subPath 子路径
	 * @return 连接后的路径
	 */
	public static String joinPath(String parent, String subPath) {
		String sepChar = File.separator;
		// A separator is added only if missing, so joinPath("/a", "b") gives "/a/b". A leading
		// separator on subPath is kept, so "/a" and "/b" give "/a//b".
		if (!parent.endsWith(sepChar)) {
			parent += sepChar;
		}
		return parent + subPath;
	}

	/**
	 * 连接路径并加上/
	 */
	public static String joinPathWithSeparator(String parent, String subPath) {
		String sepChar = File.separator;
		if (!parent.endsWith(sepChar)) {
			parent += sepChar;
		}
		// Same as joinPath, with a trailing separator, so "/a" and "b" give "/a/b/".
		return parent + subPath + sepChar;
	}

	/**
	 * 递规删除目录及其中的所有文件（如果参数为文件则删除该文件）。
	 *
	 * @param file 要删除的文件或目录
	 */
	public static void deleteRecursively(File file) {
		// Children are removed first so the directory is empty when it is deleted. Failed deletes
		// are ignored. A null or missing path does nothing.
		if (file == null) return;

		if (file.exists()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.isDirectory()) {
						deleteRecursively(f);
					} else {
						f.delete();
					}
				}
			}
			file.delete();
		}
	}

	/**
	 * 递规计算目录大小。
	 *
	 * @param file 要计算的目录
	 * @return 目录中所有文件的大小（字节）
	 */
	public static long calculateSize(File file) {
		// Only directory contents are counted, so a plain file passed in directly yields 0.
		if (file == null) return 0;

		long size = 0;
		if (file.exists()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.isDirectory()) {
						size += calculateSize(f);
					} else {
						size += f.length();
					}
				}
			}
		}
		return size;
	}

	/**
	 * List subdirectories
	 *
	 * @param path path of the parent directory
	 * @return ArrayList<File>
	 */
	public static ArrayList<File> listSubdirectories(String path) {
		ArrayList<File> files = new ArrayList<>();
		File f = new File(path);
		// path must name an existing directory, because listFiles returns null otherwise.
		File[] fs = f.listFiles();
		for (File file : fs) {
			if (file.isDirectory()) {
				files.add(file);
			}
		}
		return files;
	}

	/**
	 * 判断文件是否存在
	 *
	 * @param filePath 文件路径
	 * @return 文件存在返回true, 否则返回false.
	 */
	public static boolean fileExists(String filePath) {
		// Unlike AndroidUtil.fileExists, this accepts null.
		return filePath != null && new File(filePath).exists();
	}
}
