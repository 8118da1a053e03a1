/*
 * Decodes the whole GIF into an android.graphics.Movie, then draws the frame for the elapsed time,
 * scaled to the bounds. Each draw schedules run 50 ms later through the drawable callback, and run
 * invalidates, which leads to the next draw. The loop therefore keeps going only while a callback
 * keeps drawing it, and recycle breaks it.
 */
package qz.cn.com.oa.component.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An animated GIF, size x size pixels. The stream is read whole in the constructor, so the
 * caller may close it right after; a stream that is not a GIF throws IOException. While it has
 * a callback the frames advance by themselves.
 */
public class GifDrawable extends Drawable implements Runnable {
    /**
     * The redraw interval in milliseconds, fixed whatever the GIF's own frame timings are.
     */
    private static final long FRAME_DELAY = 50;

    private Movie movie;
    private int size;
    private long startTime = 0;

    public GifDrawable(InputStream inputStream, int size) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        byte[] data = bytes.toByteArray();
        movie = Movie.decodeByteArray(data, 0, data.length);
        // A zero or negative size also counts as not a GIF, because draw divides by the width and
        // height.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            throw new IOException("not a GIF");
        }
        this.size = size;
        setBounds(0, 0, size, size);
    }

    @Override
    public void draw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // 0 marks the first draw, which becomes time zero of the animation.
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration();
        // For example, an 800 ms GIF drawn 1900 ms after the first draw shows time 300. A duration
        // of 0 shows frame 0 and schedules no further draws.
        movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        // For example, a 100x50 GIF in 48px bounds is scaled by 0.48 across and 0.96 down.
        canvas.scale(getBounds().width() / (float) movie.width(), getBounds().height() / (float) movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (duration > 0) {
            scheduleSelf(this, now + FRAME_DELAY);
        }
    }

    /**
     * The next frame.
     */
    @Override
    public void run() {
        invalidateSelf();
    }

    /**
     * Stops the animation and lets the frames go; it draws nothing afterwards.
     */
    public void recycle() {
        unscheduleSelf(this);
        movie = null;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
