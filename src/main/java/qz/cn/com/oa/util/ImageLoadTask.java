/*
 * Makes a thumbnail from one frame of a video off the main thread and shows it in an ImageView.
 * The url is set as the view's tag before the work starts and compared when it ends, so a view
 * that was reused for another url keeps that newer picture. The weak reference lets the view be
 * collected while the task runs, and then the result is dropped.
 */
package qz.cn.com.oa.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 视频的缩略图：取url视频的一帧，缩成width*height后显示
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    private WeakReference<ImageView> viewRef;

    private String url;

    private int width;

    private int height;

    public ImageLoadTask(ImageView imageView, String url, int width, int height) {
        this.viewRef = new WeakReference<ImageView>(imageView);
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onPreExecute() {
        ImageView imageView = viewRef.get();
        if (imageView != null) {
            // The tag is set on the main thread before the background work starts, and
            // onPostExecute compares against it later.
            imageView.setTag(url);
        }
    }

    /**
     * The arguments given to execute are ignored; the url and the size come from the constructor.
     */
    @Override
    protected Bitmap doInBackground(String... params) {
        // A frame that could not be read gives null, and onPostExecute leaves the view untouched.
        Bitmap frame = AppUtils.getVideoFrame(url, width, height);
        if (frame == null) {
            return null;
        }
        // The frame is cropped from the centre to exactly width by height, and
        // OPTIONS_RECYCLE_INPUT frees the full-size frame once the thumbnail is made.
        return ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = viewRef.get();
        // 只显示同一个连接的图片: a recycled view tagged with another url keeps its own.
        if (imageView != null && bitmap != null && url.equals(imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
