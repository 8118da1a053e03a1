/*
 * An ImageSpan that shows a GifDrawable aligned to the bottom of the line; getGif returns that
 * drawable.
 */
package qz.cn.com.oa.component.gif;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Shows a GifDrawable in text in place of the characters it covers.
 */
public class GifSpan extends ImageSpan {

    public GifSpan(GifDrawable gifDrawable) {
        super(gifDrawable, ALIGN_BOTTOM);
    }

    public Drawable getGif() {
        return getDrawable();
    }
}
