/*
 * Shrinks an image file toward screen size and writes it at quality 50 to a new path. A
 * bounds-only decode reads the dimensions first. A whole-number sample size is chosen from the
 * longer side, and the image is decoded at that size. The output format follows the input's
 * extension. Returns false when decoding fails or the output file cannot be opened.
 */
package com.pelvevik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ImageUtil {

	/**
	 * 压缩图片
	 *
	 * @param context 上下文
	 * @param url     照片路径
	 * @param newurl  压缩后保存的文件地址
	 */
	public static boolean compressImage(Context context, String url, String newurl) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(url, opts);
			opts.inJustDecodeBounds = false;
			int picWidth = opts.outWidth;
			int picHeight = opts.outHeight;
			float screenWidth = ScreenUtils.getScreenWidth(context);
			float screenHeight = ScreenUtils.getScreenHeight(context);
			int widthRatio = 1, heightRatio = 1;
			// Only the longer side is compared with the screen. A 4000x3000 photo on a 1080-wide
			// screen gives 4000/1080, truncated to 3. A square image keeps 1.
			if (picWidth > picHeight) {
				if (picWidth > screenWidth)
					widthRatio = (int) (picWidth / screenWidth);
			} else if (picWidth < picHeight) {
				if (picHeight > screenHeight)
					heightRatio = (int) (picHeight / screenHeight);
			}
			// The larger ratio becomes the sample size. The decoder may round it down to a power
			// of two.
			opts.inSampleSize = widthRatio > heightRatio ? widthRatio : heightRatio;
			if (opts.inSampleSize <= 0) {

				opts.inSampleSize = 1;

			}
			Bitmap bm = BitmapFactory.decodeFile(url, opts);
			if (bm == null) {
				return false;
			}
			CompressFormat compressFormat = CompressFormat.JPEG;
			// Only .png and .webp endings change the format. Anything else is written as JPEG.
			if (url.toLowerCase().endsWith(".png")) {
				compressFormat = CompressFormat.PNG;
			} else if (url.toLowerCase().endsWith(".webp")) {
				compressFormat = CompressFormat.WEBP;
			}
			// Quality 50 affects the lossy formats. PNG output ignores it.
			bm.compress(compressFormat, 50, new FileOutputStream(newurl));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// false when the output file cannot be opened.
			return false;
		}
		return true;
	}

}
