// Stand-in for the SwipeMenuLayout library's layout: the first child is the content, the others form a menu
// laid out to its right, revealed by a left swipe and hidden by a right swipe, a tap on the content or quickClose().
package com.mcxtzhang.swipemenulib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeMenuLayout extends ViewGroup {
    private final int mTouchSlop;
    private int mMenuWidth;
    private float mDownX, mDownY;
    private int mDownScroll;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attrs reach only ViewGroup, so swipeEnable, ios and leftSwipe set in XML are ignored
        // here, unlike the library, which reads them; this stub's menu always opens by a left
        // swipe.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void quickClose() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        mMenuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() != GONE) {
                menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                mMenuWidth += menu.getMeasuredWidth();
            }
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int width = i == 0 ? r - l : child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownScroll = getScrollX();
                mDragging = false;
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                // while open, a touch on the content closes the menu instead of reaching the content
                return getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragging || startDrag(ev)) {
                    int x = mDownScroll + (int) (mDownX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, mMenuWidth)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Opening one layout here leaves any other one open, whereas the library closes
                // the menu that was open before.
                settle(mDragging && getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0);
                mDragging = false;
                break;
        }
        return true;
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        if (!mDragging && mMenuWidth > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            mDownX = ev.getX();
            mDownScroll = getScrollX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    private void settle(int to) {
        mAnimator = ValueAnimator.ofInt(getScrollX(), to).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }
}
