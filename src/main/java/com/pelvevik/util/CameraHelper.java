/*
 * Starts the camera app with an output path in the temp directory, named from the current
 * millisecond time, and keeps that path so getPhotoFile can return the file once the result
 * arrives. Before startCamera runs, or if nothing was written, getPhotoFile returns null.
 */
package com.pelvevik.util;

import android.app.Activity;
import android.content.Intent;

import com.pelvevik.util.enums.PickImageType;

import java.io.File;

/**
 * 拍照相关辅助类
 */
public class CameraHelper {

	private String photoPath = "";

	/**
	 * 打开摄像头，将photo图片存放到Temp目录中
	 */
	public void startCamera(Activity activity){
		String photoName = "camera#.jpg".replace("#", System.currentTimeMillis() + "");
		photoPath = FileUtil.joinPath(StorageUtil.getTempDir().getAbsolutePath(), photoName);
		Intent intent = ActivityLauncher.buildCameraIntent(activity, photoPath);
		activity.startActivityForResult(intent, PickImageType.Camera.getValue());

	}

	/**
	 * 拿到拍照输出的文件
	 */
	public File getPhotoFile(){
		File file = new File(photoPath);
		if(file == null || !file.exists()){
			return null;
		}
		return file;
	}
}
