/*
 * Static helpers that build and fire Android Intents. They cover moving between screens from a
 * Context, an Activity or a Fragment, returning a result to the caller, and ready-made intents for
 * taking a photo, picking from the gallery and cropping. The launch methods copy an optional
 * Bundle into the Intent's extras before starting it. The builders only return the Intent, so the
 * caller starts it for a result and then reads the file paths it passed in. Paths become Uris
 * through FileUtils.getFileUri, and the grant flags let the receiving app read and write them.
 */
package com.pelvevik.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * 页面跳转，以及拍照、相册、裁剪的Intent
 */
public class ActivityLauncher {

	/**
	 * 打开页面
	 */
	public static void startActivity(Context context, Class<?> cls) {
		// Same as passing a null Bundle, so no extras are added.
		startActivity(context, cls, null);
	}

	/**
	 * 打开页面，bundle可以为null
	 */
	public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// A plain Context (not an Activity) has no task to start into.
		if (!(context instanceof Activity)) {
			// Android rejects a start from a non-Activity context that lacks this flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 从Fragment打开页面
	 */
	public static void startActivity(Fragment fragment, Class<?> cls, Bundle bundle) {
		// The fragment must be attached, because getActivity() supplies the package context the
		// Intent is built from.
		Intent intent = new Intent(fragment.getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		fragment.startActivity(intent);
	}

	/**
	 * 打开页面，结果回到activity的onActivityResult
	 */
	public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// requestCode comes back unchanged in onActivityResult and tells which launch the result
		// belongs to.
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开页面，结果回到fragment的onActivityResult
	 */
	public static void startActivityForResult(Fragment fragment, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * 返回RESULT_OK和bundle，关闭页面
	 */
	public static void finishWithResult(Activity activity, Bundle bundle) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The result has to be set before finish(). The caller receives the bundle's extras in the
		// Intent passed to its onActivityResult.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	/**
	 * 拍照，照片写到outPath
	 */
	public static Intent buildCameraIntent(Activity activity, String outPath) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the picture is read from outPath after RESULT_OK, not from the
		// returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(activity, new File(outPath)));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		return intent;
	}

	/**
	 * 从相册选图片，结果的data是图片的Uri
	 */
	public static Intent buildGalleryIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// setDataAndType keeps the same gallery Uri and adds the image type filter.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}

	/**
	 * 裁剪srcPath的图片，按aspectX:aspectY，输出outputX*outputY的JPEG到dstPath
	 */
	public static Intent createCropIntent(Activity activity, String srcPath, String dstPath, int aspectX, int aspectY, int outputX, int outputY) {
		// Example: aspect 1:1 with output 300x300 asks for a square selection saved as a 300 by
		// 300 JPEG at dstPath.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(FileUtils.getFileUri(activity, new File(srcPath)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// The picture goes to dstPath, not back in the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(activity, new File(dstPath)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		return intent;
	}
}
