/*
 * Binds the main activity's view fields to views found by id in a source view, and clears them
 * again on unbind. The constructor looks up each required view, casts it to the declared type and
 * keeps the target so that unbind can null every bound field. unbind works once per binding; a
 * second call throws because the target reference is already cleared.
 */
package com.selvezo.cctvpoint.ui.main.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.module.widget.LoadStateView;
import com.selvezo.cctvpoint.module.widget.PagerSlidingTabStrip;
import com.selvezo.cctvpoint.module.widget.ScrollableViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set to null by unbind; the null check at the start of unbind relies on this.
   */
  protected T target;

    @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses Butter Knife's required-view helper, which fails with the quoted field
    // description when the id is missing or has the wrong type. All fourteen ids must therefore
    // exist in the view passed as source.
    target.splashParent = Utils.findRequiredViewAsType(source, R.id.splash_parent, "field 'splashParent'", RelativeLayout.class);
    target.startupImg = Utils.findRequiredViewAsType(source, R.id.startup_img, "field 'startupImg'", ImageView.class);
    target.mBottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'mBottomNavigationBar'", BottomNavigationBar.class);
    target.mTopNav = Utils.findRequiredViewAsType(source, R.id.index_top_nav_layout, "field 'mTopNav'", LinearLayout.class);
    target.mTopClass = Utils.findRequiredViewAsType(source, R.id.index_top_class_layout, "field 'mTopClass'", LinearLayout.class);
    target.mTopTab = Utils.findRequiredViewAsType(source, R.id.top_tab, "field 'mTopTab'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ScrollableViewPager.class);
    target.secondClassLayout = Utils.findRequiredViewAsType(source, R.id.second_class_layout, "field 'secondClassLayout'", LinearLayout.class);
    target.secondClassLayoutHS = Utils.findRequiredViewAsType(source, R.id.second_class_layout_hs, "field 'secondClassLayoutHS'", HorizontalScrollView.class);
    target.splashImg = Utils.findRequiredViewAsType(source, R.id.startup_splash, "field 'splashImg'", ImageView.class);
    // The guide_view pager is a separate field from mViewPager, which holds the scrollable content
    // pager bound above.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'viewpager'", ViewPager.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.startup_bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.state_layout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'state_layout'", LoadStateView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the activity no longer keeps references to these views after
    // unbinding.
    target.splashParent = null;
    target.startupImg = null;
    target.mBottomNavigationBar = null;
    target.mTopNav = null;
    target.mTopClass = null;
    target.mTopTab = null;
    target.mViewPager = null;
    target.secondClassLayout = null;
    target.secondClassLayoutHS = null;
    target.splashImg = null;
    target.viewpager = null;
    target.timeView = null;
    target.bottomLayout = null;
    target.state_layout = null;

    // Cleared last, so a repeated unbind call reaches the exception above.
    this.target = null;
  }
}
