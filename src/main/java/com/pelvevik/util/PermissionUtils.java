/*
 * Checks and requests single runtime permissions, each helper using its own fixed request code
 * (100-104 and 106). A denial reported back through onRequestPermissionsResult becomes a toast. A
 * request helper returns true only when the permission is already granted; otherwise it opens the
 * system dialog and returns false. The answer arrives later in the activity or fragment callback,
 * which must pass it to onRequestPermissionsResult here for the message to appear. The codes
 * handled there must stay in step with those the helpers use.
 */
package com.pelvevik.util;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.USE_FINGERPRINT;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import qz.cn.com.oa.R;

public class PermissionUtils {

	/**
	 * 申请读SD的权限
	 */
	public static boolean requestReadStorage(Activity activity){
		return checkAndRequest(activity, READ_EXTERNAL_STORAGE, 100);
	}

	/**
	 * 申请相机权限
	 */
	public static boolean requestCamera(Activity activity){
		return checkAndRequest(activity, CAMERA, 101);
	}

	/**
	 * 申请录音权限
	 */
	public static boolean requestRecordAudio(Activity activity){
		return checkAndRequest(activity, RECORD_AUDIO, 102);
	}

	/**
	 * 申请地理位置权限
	 */
	public static boolean requestLocation(Activity activity){
		return checkAndRequest(activity, ACCESS_FINE_LOCATION, 103);
	}

	/**
	 * 申请指纹权限
	 */
	public static boolean requestFingerprint(Activity activity){
		return checkAndRequest(activity, USE_FINGERPRINT, 104);
	}

	/**
	 * 申请日历权限
	 */
	public static boolean requestCalendar(Activity activity){
		// The Activity and Fragment variants share code 106, so one result branch serves both.
		return checkAndRequest(activity, READ_CALENDAR, 106);
	}

	/**
	 * 为Fragment申请日历权限
	 */
	public static boolean requestCalendar(Fragment fragment){
		return checkAndRequest(fragment, READ_CALENDAR, 106);
	}

	/**
	 * 请求回调，并给出权限提示
	 * @param activity 触发权限的页面
	 * @param requestCode 触发时的请求码
	 * @param permissions 权限
	 * @param grantResults 权限结果，-1为用户拒绝，0为用户接受
	 */
	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){
		// An empty result array, as when the request is interrupted, counts as a denial. Only the
		// first entry is read because each helper asks for one permission. Unknown codes show
		// nothing.
		if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			// 对外存空间申请的权限
			if (requestCode == 100) {
				showPermissionDenied(activity, READ_EXTERNAL_STORAGE, R.string.app_permission_read_external_storage_not_granted);
			} else if (requestCode == 101) {
				showPermissionDenied(activity, CAMERA, R.string.app_permission_camera_not_granted);
			} else if (requestCode == 102) {
				showPermissionDenied(activity, RECORD_AUDIO, R.string.app_permission_record_audio_not_granted);
			} else if (requestCode == 103) {
				showPermissionDenied(activity, ACCESS_FINE_LOCATION, R.string.app_permission_location_not_granted);
			} else if (requestCode == 104) {
				showPermissionDenied(activity, USE_FINGERPRINT, R.string.app_permission_fingerprint_not_granted);
			} else if (requestCode == 105) {
				showPermissionDenied(activity, READ_PHONE_STATE, R.string.app_permission_phone_state_not_granted);
			} else if (requestCode == 106) {
				showPermissionDenied(activity, READ_CALENDAR, R.string.app_permission_calendar_not_granted);
			}

		}
	}

	/**
	 * 所有权限是否被接受
	 */
	public static boolean allGranted(int[] grantResults) {
		// An empty array yields false; otherwise every entry must be PERMISSION_GRANTED.
		if (grantResults.length > 0) {
			for (int i : grantResults) {
				if (i != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 权限提示，前次被拒绝的权限，将告知用户。并且引导用户去页面进行权限设置
	 * @param activity 页面
	 * @param permission 权限 (用于检测当前用户是否已经拒绝过该权限)
	 * @param messageResId 权限引导提示
	 */
	public static void showPermissionDenied(Activity activity, String permission, int messageResId){
		// The rationale check is false when the user chose not to be asked again, so the message
		// then gets the go-to-settings hint appended. When it is true, the plain message is shown.
		if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {

			String tail = AndroidUtil.getString2(activity, R.string.app_permission_goto_setting);
			String message = AndroidUtil.getString2(activity, messageResId) + tail;
			AndroidUtil.showToast(activity, message);

		} else {
			AndroidUtil.showToastRes(activity, messageResId);
		}
	}


	private static boolean checkAndRequest(Activity activity, String permission, int code){
		boolean hasPermission = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
		if (!hasPermission) {
			// Requests only when the permission is missing; the result reaches the activity's
			// onRequestPermissionsResult with this code.
			ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
		}
		return hasPermission;
	}


	private static boolean checkAndRequest(Fragment fragment, String permission, int code){
		// The check uses fragment.getActivity(), so the fragment must be attached. Requesting
		// through the fragment delivers the result to the fragment's own callback.
		boolean hasPermission = ContextCompat.checkSelfPermission(fragment.getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
		if (!hasPermission) {
			fragment.requestPermissions(new String[]{permission}, code);
		}
		return hasPermission;
	}



	/**
	 * 权限是否被允许
	 */
	public static boolean hasPermissions(Activity activity, String[] permissions) {
		// Starts as true, so an empty array counts as granted. The loop stops at the first
		// permission that is not granted.
		boolean hasPermission = true;
		for (String permission : permissions) {
			hasPermission = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
			if (hasPermission == false) {
				break;
			}
		}
		return hasPermission;
	}

	/**
	 * 请求权限
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int code){
		// Requests all given permissions without checking them first.
		ActivityCompat.requestPermissions(activity, permissions, code);
	}

	/**
	 * 请求权限
	 */
	public static void requestPermissions(Fragment fragment, String[] permissions, int code){
		fragment.requestPermissions(permissions, code);
	}
}
