/*
 * Decodes a drawable resource at a reduced size that still covers the screen, and releases the
 * bitmap an ImageView shows. setImageFromResource decodes twice: the first pass reads only the
 * image size, which picks a power-of-two sample size, and the second pass decodes the pixels.
 * recycleImageView detaches the drawable from the view before it recycles the bitmap.
 */
package qz.cn.com.oa.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * 大图加载：按屏幕大小采样解码，不用时回收
 */
public class BitmapLoader {

    public static void setImageFromResource(ImageView imageView, @DrawableRes int resId) {
        DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills outWidth and outHeight without allocating any pixels, so the
        // sample size is known before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(imageView.getResources(), resId, options);
        // The power of two that keeps the picture at least the size of the screen.
        int sampleSize = 1;
        // The sample size doubles only while both halved sides stay at or above the screen. For
        // example, a 4000x3000 picture on a 1080x1920 screen stays at 1, because 3000/2 = 1500 is
        // under 1920.
        while (options.outWidth / (sampleSize * 2) >= metrics.widthPixels
                && options.outHeight / (sampleSize * 2) >= metrics.heightPixels) {
            sampleSize *= 2;
        }
        // This flag has to be cleared here, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        imageView.setImageBitmap(BitmapFactory.decodeResource(imageView.getResources(), resId, options));
    }

    public static void recycleImageView(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // The view lets go of the drawable before the bitmap is recycled, so it never draws a
        // recycled bitmap.
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
