/*
 * When scrollable is false, both touch hooks return false without calling ViewPager. Swipes then
 * neither page nor get intercepted, and touches go to the children.
 */
package com.selvezo.cctvpoint.module.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swipe paging can be turned off; setCurrentItem still works.
 */
public class ScrollableViewPager extends ViewPager {
    private boolean scrollable = true;

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // && skips the call to super when scrolling is disabled, so ViewPager sees none of these
        // events.
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }
}
