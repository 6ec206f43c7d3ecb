/*
 * setViewPager builds a TextView tab for each adapter page and registers pageListener. From then
 * on, swipes update currentPosition and currentOffset and redraw, and page selection marks and
 * centres a tab. onDraw places the indicator from those two fields, sliding it between adjacent
 * tabs. Text style setters store a value and reapply it to every tab through updateTabStyles.
 * Drawing setters only invalidate. Styles may be set before or after setViewPager, because
 * setViewPager also runs updateTabStyles. The pager must already have its adapter.
 */
package com.selvezo.cctvpoint.module.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of text tabs, one per page of a ViewPager (titled by getPageTitle). It draws an
 * indicator under the current tab, an underline along the bottom and dividers between tabs. Tapping
 * a tab shows its page and tells the OnTabListener. The current tab is selected, so a colour
 * selector given to setTextColorResource marks it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Called when a tab is tapped and once from setViewPager, not when the user swipes.
     */
    public interface OnTabListener {
        void onCurrentItem(int position, View tab);
    }

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private OnTabListener onTabListener;
    /**
     * Page at the left of the current scroll, with currentOffset as the fraction (0 up to 1) of
     * the way to the next page.
     */
    private int currentPosition;
    private float currentOffset;

    private ColorStateList textColor;
    private int textSize;
    private Typeface typeface;
    private int typefaceStyle;
    private int tabBackground;
    private int tabPadding;
    private int indicatorHeight;
    private int indicatorColor = 0xFF666666;
    private int underlineHeight;
    /**
     * Alpha 0x1A is about 10% opacity; there is no setter, so the underline colour is fixed.
     */
    private final int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    /**
     * Inset at the top and bottom of each divider.
     */
    private final int dividerPadding;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            // Redrawing on each scroll step makes the indicator follow the finger.
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width when the tabs together are narrower.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Defaults are converted from dp once; the setters take pixels directly.
        textSize = dp(14);
        tabPadding = dp(12);
        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        dividerPadding = dp(12);
    }

    private int dp(int dp) {
        // The cast truncates: 3 dp at density 1.5 gives 4.5, stored as 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setOnTabListener(OnTabListener onTabListener) {
        this.onTabListener = onTabListener;
    }

    /** Builds a tab per page and tells the listener which one is current. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Removing first keeps a repeated call with the same pager from registering the listener
        // twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the page changes, this fires onPageSelected, which selects and centres
                    // the tab; notifyTab then reports the tap.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                    notifyTab(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
        // Resets any offset left from earlier scrolling, so the indicator starts exactly under the
        // current tab.
        currentOffset = 0;
        select(pager.getCurrentItem());
        notifyTab(currentPosition);
    }

    private void notifyTab(int position) {
        // The bound check skips the callback when there is no such tab, e.g. an empty adapter with
        // current item 0.
        if (onTabListener != null && position < tabsContainer.getChildCount()) {
            onTabListener.onCurrentItem(position, tabsContainer.getChildAt(position));
        }
    }

    private void select(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The selected state is what a ColorStateList text colour reacts to.
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: with a 400 px strip and a 100 px tab at left 500, it scrolls to 500
            // - 150 = 350.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTypeface(typeface, typefaceStyle);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            if (textColor != null) tab.setTextColor(textColor);
            if (tabBackground != 0) tab.setBackgroundResource(tabBackground);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) return;
        int height = getHeight();

        // Clamped in case a position past the last tab was stored.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        if (currentOffset > 0 && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Example: current tab 0 to 100, next tab 100 to 250, offset 0.5 gives an indicator
            // from 50 to 175.
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);

        paint.setColor(underlineColor);
        // The underline spans the whole container, which may be wider than the visible strip.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        paint.setColor(dividerColor);
        // There is one 1 px divider at the right edge of each tab but the last, so there are count
        // - 1 in all.
        for (int i = 0; i < count - 1; i++) {
            float x = tabsContainer.getChildAt(i).getRight();
            canvas.drawRect(x, dividerPadding, x + 1, height - dividerPadding, paint);
        }
    }

    public void setTextColorResource(int resId) {
        // A selector with a selected state gives the current tab its own colour.
        textColor = ContextCompat.getColorStateList(getContext(), resId);
        updateTabStyles();
    }

    /**
     * The value is in pixels; updateTabStyles applies it with COMPLEX_UNIT_PX.
     */
    public void setTextSize(int px) {
        textSize = px;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        typefaceStyle = style;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        tabBackground = resId;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int px) {
        tabPadding = px;
        updateTabStyles();
    }

    /**
     * These values only affect onDraw, so a redraw is enough and the tabs are left untouched.
     */
    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        dividerColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }
}
