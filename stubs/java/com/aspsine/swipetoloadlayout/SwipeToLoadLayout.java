// Stand-in for the SwipeToLoadLayout library's layout. Its target is the child with id swipe_target (else the
// first child); children before the target form the refresh header, shown above it, and children after it the
// load-more footer, shown below it. A pull down at the top or setRefreshing(true) refreshes; a pull up at the
// end, scrolling to the end or setLoadingMore(true) loads more while load more is enabled.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private View mTarget;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing, mLoadingMore, mLoadMoreEnabled = true;
    private int mRefreshCompleteDelay, mLoadMoreCompleteDelay;
    /** 1 while the header shows, -1 while the footer shows, 0 when neither does. */
    private int mShown;
    private boolean mDragging, mPullDown;
    private float mDownX, mDownY;
    private int mDragOffset;

    private final Runnable mNotifyRefresh = new Runnable() {
        @Override
        public void run() {
            if (mRefreshing && mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        }
    };
    private final Runnable mNotifyLoadMore = new Runnable() {
        @Override
        public void run() {
            if (mLoadingMore && mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        }
    };
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            if (!mRefreshing && !mLoadingMore) {
                show(0);
            }
        }
    };

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshCompleteDelayDuration(int duration) {
        mRefreshCompleteDelay = duration;
    }

    public void setLoadMoreCompleteDelayDuration(int duration) {
        mLoadMoreCompleteDelay = duration;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * No SwipeTrigger or SwipeRefreshTrigger callbacks reach the header or footer here, while the
     * library calls them as a refresh or load runs.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == mRefreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            show(1);
            mHandler.post(mNotifyRefresh);
        } else {
            mHandler.postDelayed(mHide, mRefreshCompleteDelay);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == mLoadingMore || loadingMore && !mLoadMoreEnabled) {
            return;
        }
        mLoadingMore = loadingMore;
        if (loadingMore) {
            show(-1);
            mHandler.post(mNotifyLoadMore);
        } else {
            mHandler.postDelayed(mHide, mLoadMoreCompleteDelay);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are sorted by their place around swipe_target, with the first child as the
        // fallback target; the library instead looks up its header and footer by the ids
        // swipe_refresh_header and swipe_load_more_footer.
        int id = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
        for (int i = 0; i < getChildCount() && mTarget == null; i++) {
            if (getChildAt(i).getId() == id) {
                mTarget = getChildAt(i);
            }
        }
        if (mTarget == null && getChildCount() > 0) {
            mTarget = getChildAt(0);
        }
        if (mTarget != null && Build.VERSION.SDK_INT >= 23) {
            // Reaching the end by scrolling starts loading more on its own here; with the library
            // the app has to call setLoadingMore(true) itself, as from a scroll listener.
            mTarget.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                    if (!mRefreshing && v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
                        setLoadingMore(true);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mTarget) {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int offset = mDragging ? mDragOffset : mShown > 0 ? edge(true) : mShown < 0 ? -edge(false) : 0;
        boolean header = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (width - child.getMeasuredWidth()) / 2;
            if (child == mTarget) {
                child.layout(0, offset, width, offset + height);
                header = false;
            } else if (header) {
                child.layout(left, offset - child.getMeasuredHeight(), left + child.getMeasuredWidth(), offset);
            } else {
                child.layout(left, height + offset, left + child.getMeasuredWidth(),
                        height + offset + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDrag(ev);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || startDrag(ev)) {
                    int offset = (int) ((ev.getY() - mDownY) / 2);
                    mDragOffset = mPullDown ? Math.max(offset, 0) : Math.min(offset, 0);
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mDragOffset >= trigger(true)) {
                        setRefreshing(true);
                    } else if (-mDragOffset >= trigger(false)) {
                        setLoadingMore(true);
                    }
                    requestLayout();
                }
                break;
        }
        return true;
    }

    private void down(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
        mDragOffset = 0;
    }

    /** Starts a pull down at the top, or a pull up at the end while load more is enabled. */
    private boolean startDrag(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        if (!mDragging && !mRefreshing && !mLoadingMore && mTarget != null && Math.abs(dy) > mTouchSlop
                && Math.abs(dy) > Math.abs(ev.getX() - mDownX)
                && (dy > 0 ? !mTarget.canScrollVertically(-1) : mLoadMoreEnabled && !mTarget.canScrollVertically(1))) {
            mDragging = true;
            mPullDown = dy > 0;
            mDownY = ev.getY();
        }
        return mDragging;
    }

    private void show(int shown) {
        // The header or footer jumps into place with no scroll animation, unlike the library,
        // which animates it.
        mHandler.removeCallbacks(mHide);
        mShown = shown;
        requestLayout();
    }

    /** The tallest shown header (or footer) child. */
    private int edge(boolean header) {
        int size = 0;
        boolean before = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mTarget) {
                before = false;
            } else if (before == header && child.getVisibility() != GONE) {
                size = Math.max(size, child.getMeasuredHeight());
            }
        }
        return size;
    }

    private int trigger(boolean header) {
        return Math.max(edge(header), Math.round(48 * getResources().getDisplayMetrics().density));
    }
}
