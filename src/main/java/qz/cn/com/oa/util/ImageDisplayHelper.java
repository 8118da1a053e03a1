package qz.cn.com.oa.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageDisplayHelper {

    /**
     * Same settings as ImageOptions.createOptions(defaultResIcon), rebuilt on every call.
     */
    public static void displayImage(ImageView imageView, String imageUrl, int defaultResIcon){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .a(defaultResIcon)
                .b(defaultResIcon)
                .c(defaultResIcon)
                .a(true)
                .b(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }
}
