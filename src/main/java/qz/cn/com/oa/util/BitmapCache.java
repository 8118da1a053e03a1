/*
 * Keeps decoded thumbnails in one static LRU cache shared by both loaders. Each loader looks up
 * its key, decodes on a miss and stores only a non-null result, so a failed decode is tried again
 * on the next call.
 */
package qz.cn.com.oa.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

/**
 * 消息缩略图的缓存，按文件路径或Base64串
 */
public class BitmapCache {

    /**
     * Sized in bytes, up to an eighth of the memory the VM may use.
     */
    private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Counts each entry by its bytes so it matches the byte budget above; for example, a
            // 100×100 ARGB_8888 bitmap costs 40000.
            return bitmap.getByteCount();
        }
    };

    public static Bitmap loadFileBitmap(String path) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = cache.get(path);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                cache.put(path, bitmap);
            }
        }
        return bitmap;
    }

    public static Bitmap loadBase64Bitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        Bitmap bitmap = cache.get(base64);
        if (bitmap == null) {
            bitmap = AppUtils.base64ToBitmap(base64);
            if (bitmap != null) {
                cache.put(base64, bitmap);
            }
        }
        return bitmap;
    }
}
