/*
 * Loads an image URL into an ImageView through the Universal Image Loader singleton, building a
 * new options object on every call.
 */
package qz.cn.com.oa.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageDisplayHelper {

    public static void displayImage(ImageView imageView, String imageUrl, int defaultResIcon){
        // One resource shows while loading, for an empty URI and on failure. RGB_565 stores two
        // bytes per pixel instead of four and has no alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResIcon)
                .showImageForEmptyUri(defaultResIcon)
                .showImageOnFail(defaultResIcon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The loader singleton must be initialised with a configuration before this call, or
        // displayImage throws.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }
}
