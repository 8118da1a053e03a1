/*
 * Builds Universal Image Loader display options. They share one placeholder for the loading,
 * failure and empty-URI states, cache in memory and on disk, and decode to RGB_565.
 * newOptionsBuilder returns the unbuilt builder, so callers such as createRoundedOptions can add
 * settings before building.
 */
package qz.cn.com.oa.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import qz.cn.com.oa.R;

public class ImageOptions {

	public static DisplayImageOptions.Builder newOptionsBuilder(int default_img_id) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(default_img_id)
				.showImageOnFail(default_img_id)
				.showImageForEmptyUri(default_img_id)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	public static DisplayImageOptions createOptions(int default_img_id) {
		return newOptionsBuilder(default_img_id).build();
	}

	public static DisplayImageOptions createRoundedOptions(int default_img_id, int radiusPixels) {
		DisplayImageOptions.Builder builder = newOptionsBuilder(default_img_id);
		// The rounded displayer clips the shown bitmap's corners to radiusPixels.
		builder.displayer(new RoundedBitmapDisplayer(radiusPixels));
		return builder.build();
	}

	/**
	 * Uses the empty-image drawable as the placeholder and builds a fresh options object on each
	 * call.
	 */
	public static DisplayImageOptions defaultOptions() {
		return createOptions(R.drawable.image_loading_empty);
	}
	
}
