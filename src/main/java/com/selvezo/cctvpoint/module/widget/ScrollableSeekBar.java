/*
 * Lets a SeekBar's touch input be switched off. While isScrollable is false, onTouchEvent returns
 * false without calling the SeekBar handler, so the thumb can't be dragged, though progress can
 * still be set in code.
 */
package com.selvezo.cctvpoint.module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class ScrollableSeekBar extends SeekBar {

    private boolean isScrollable = true;

    public ScrollableSeekBar(Context context) {
        super(context);
    }

    public ScrollableSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollableSeekBar(Context context, AttributeSet attrs) {
        // Passes the platform seekBarStyle as the default style attribute.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public void setScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isScrollable && super.onTouchEvent(event);
    }
}
