// Stand-in for the GifView library's GifView: plays a GIF resource with android.graphics.Movie,
// or shows its first frame when Movie cannot decode it.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {
    private Movie mMovie;
    private Bitmap mFrame;
    private long mStart;

    public GifView(Context context, AttributeSet attrs) {
        // The attrs reach only View, so a gif resource or paused flag set in layout XML is ignored
        // here, unlike the library's GifView, which reads them.
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifResource(int resId) {
        mMovie = null;
        mFrame = null;
        try (InputStream in = getResources().openRawResource(resId)) {
            mMovie = Movie.decodeStream(in);
        } catch (IOException | RuntimeException | LinkageError e) {
            // Movie cannot decode it here: the first frame below
        }
        if (mMovie == null || mMovie.width() <= 0) {
            mMovie = null;
            mFrame = BitmapFactory.decodeResource(getResources(), resId);
        }
        mStart = SystemClock.uptimeMillis();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(gifWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(gifHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = gifWidth();
        int h = gifHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float scale = Math.min((getWidth() - getPaddingLeft() - getPaddingRight()) / (float) w,
                (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) h);
        canvas.save();
        canvas.translate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        canvas.scale(scale, scale);
        if (mMovie != null) {
            int duration = mMovie.duration();
            mMovie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - mStart) % duration) : 0);
            mMovie.draw(canvas, 0, 0);
            if (duration > 0) {
                // The GIF plays without stopping, since this stub has no pause() or play() as the
                // library's GifView does.
                postInvalidateOnAnimation();
            }
        } else {
            canvas.drawBitmap(mFrame, 0, 0, null);
        }
        canvas.restore();
    }

    private int gifWidth() {
        return mMovie != null ? mMovie.width() : mFrame != null ? mFrame.getWidth() : 0;
    }

    private int gifHeight() {
        return mMovie != null ? mMovie.height() : mFrame != null ? mFrame.getHeight() : 0;
    }
}
