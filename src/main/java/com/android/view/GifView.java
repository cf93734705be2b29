/*
 * Reads a whole image stream into memory and keeps it as either an animated Movie or a still
 * Bitmap, then measures and draws it stretched to the view's bounds. setImage clears both fields,
 * decodes, resets the animation clock and asks for layout and a redraw. onMeasure and onDraw check
 * the movie first and then the bitmap, and at most one of them is set. Each animated frame is
 * picked from the time elapsed since setImage, and each drawn frame asks for the next.
 */
package com.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import com.android.common.SdkLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image scaled to the view's size; an animated GIF plays in a loop.
 */
public class GifView extends View {
    private Movie movie;
    private Bitmap bitmap;
    /**
     * Uptime in ms when the image was set; the current movie frame is the time since then, modulo
     * the duration.
     */
    private long start;

    public GifView(Context context) {
        super(context);
    }

    /** Reads the whole stream (and closes it): an animated GIF, else any still image. */
    public void setImage(InputStream in) {
        // Both fields are cleared first, so a null stream or a failed read leaves the view empty.
        movie = null;
        bitmap = null;
        if (in != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // The bytes are buffered because they may be decoded twice, first as a Movie and
                // then as a Bitmap.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                byte[] data = out.toByteArray();
                // Movie decoding can throw on some input; any Throwable is treated as not
                // animated.
                try {
                    movie = Movie.decodeByteArray(data, 0, data.length);
                } catch (Throwable e) {
                    movie = null;
                }
                // A still image may decode as a Movie with zero duration or width; such results
                // fall back to BitmapFactory, which gives null for unreadable data and so leaves
                // nothing to draw.
                if (movie == null || movie.duration() <= 0 || movie.width() <= 0) {
                    movie = null;
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } else {
                    // Only animated content moves the view to a software layer, where Movie.draw
                    // renders.
                    setLayerType(LAYER_TYPE_SOFTWARE, null);
                }
            } catch (IOException e) {
                SdkLog.log("GifView: " + e);
            }
        }
        // Resetting the clock makes a new animation start at its first frame.
        start = SystemClock.uptimeMillis();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The intrinsic size is the image's pixel size; resolveSize keeps it within an AT_MOST
        // limit and gives an EXACTLY size as is.
        int w = movie != null ? movie.width() : bitmap != null ? bitmap.getWidth() : 0;
        int h = movie != null ? movie.height() : bitmap != null ? bitmap.getHeight() : 0;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = movie != null ? movie.width() : bitmap != null ? bitmap.getWidth() : 0;
        int h = movie != null ? movie.height() : bitmap != null ? bitmap.getHeight() : 0;
        // A zero size means no image, and returning here also avoids dividing by zero in the scale
        // below.
        if (w <= 0 || h <= 0) {
            return;
        }
        canvas.save();
        // Each axis is scaled on its own so the image fills the view without keeping its aspect: a
        // 100x50 image in a 200x200 view scales by 2 and 4.
        canvas.scale(getWidth() / (float) w, getHeight() / (float) h);
        if (movie != null) {
            // Elapsed time modulo the duration loops the animation: with a 1000 ms movie and 2500
            // ms elapsed, the frame at 500 ms is shown.
            movie.setTime((int) ((SystemClock.uptimeMillis() - start) % movie.duration()));
            movie.draw(canvas, 0, 0);
            // Asks for another frame on the next animation tick, so the movie keeps playing while
            // the view is drawn.
            postInvalidateOnAnimation();
        } else {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.restore();
    }
}
