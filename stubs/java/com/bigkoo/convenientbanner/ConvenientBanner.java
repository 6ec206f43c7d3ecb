// Stand-in for the ConvenientBanner library's banner: a ViewPager over the pages its holders build, with a
// dot indicator; it turns every given interval, loops when allowed and reports page taps.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    /** A looping banner has this many rounds of its pages and starts in the middle one. */
    private static final int LOOP_ROUNDS = 1000;

    public enum PageIndicatorAlign {
        /**
         * Only CENTER_HORIZONTAL exists in this stub, while the library's enum also has
         * ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT.
         */
        CENTER_HORIZONTAL(RelativeLayout.CENTER_HORIZONTAL);

        final int rule;

        PageIndicatorAlign(int rule) {
            this.rule = rule;
        }
    }

    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private List<T> mData = new ArrayList<>();
    private CBViewHolderCreator mCreator;
    private OnItemClickListener mOnItemClickListener;
    private int[] mIndicatorIds;
    private boolean mCanLoop = true;
    private boolean mTurning;
    private long mInterval;
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mTurning && mData.size() > 1) {
                int next = mPager.getCurrentItem() + 1;
                mPager.setCurrentItem(next < mPager.getAdapter().getCount() ? next : 0);
                postDelayed(this, mInterval);
            }
        }
    };

    /**
     * The attrs go only to RelativeLayout, so a canLoop attribute set in XML is ignored here,
     * unlike the library's banner, which reads it; call setCanLoop instead.
     */
    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = dp(8);
        addView(mIndicator, params);
    }

    /**
     * This stub's setPages returns nothing, while the library's setPages and its other setters
     * return the banner so calls can be chained.
     */
    public void setPages(CBViewHolderCreator holderCreator, List<T> data) {
        mCreator = holderCreator;
        // The caller's list is kept as it is, and this stub has no notifyDataSetChanged as the
        // library has, so later changes to the list show only after another setPages.
        mData = data == null ? new ArrayList<T>() : data;
        showPages();
    }

    public void setCanLoop(boolean canLoop) {
        if (mCanLoop != canLoop) {
            mCanLoop = canLoop;
            showPages();
        }
    }

    public void setPageIndicator(int[] drawableIds) {
        mIndicatorIds = drawableIds;
        buildDots();
    }

    public void setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) mIndicator.getLayoutParams();
        params.addRule(align.rule);
        mIndicator.setLayoutParams(params);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public boolean isTurning() {
        return mTurning;
    }

    public void startTurning(long interval) {
        stopTurning();
        mTurning = true;
        mInterval = interval;
        postDelayed(mTurn, interval);
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurn);
    }

    /** A finger on the banner holds the turning until it lifts. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mTurn);
        } else if (mTurning && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            removeCallbacks(mTurn);
            postDelayed(mTurn, mInterval);
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean looping() {
        return mCanLoop && mData.size() > 1;
    }

    private void showPages() {
        if (mCreator == null) {
            return;
        }
        mPager.setAdapter(new PageAdapter());
        mPager.setCurrentItem(looping() ? mData.size() * (LOOP_ROUNDS / 2) : 0, false);
        buildDots();
    }

    private void buildDots() {
        mIndicator.removeAllViews();
        if (mIndicatorIds == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(4), 0, dp(4), 0);
            mIndicator.addView(dot);
        }
        showDot(mPager.getCurrentItem());
    }

    private void showDot(int position) {
        int count = mIndicator.getChildCount();
        for (int i = 0; i < count; i++) {
            ((ImageView) mIndicator.getChildAt(i)).setImageResource(mIndicatorIds[i == position % count ? 1 : 0]);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return looping() ? mData.size() * LOOP_ROUNDS : mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = position % mData.size();
            Holder<T> holder = (Holder<T>) mCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), index, mData.get(index));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(index);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
