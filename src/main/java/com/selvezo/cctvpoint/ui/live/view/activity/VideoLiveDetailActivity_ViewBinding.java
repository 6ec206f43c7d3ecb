/*
 * Binds the detail activity's view fields by id from a source view and clears them on unbind. The
 * constructor must run before the fields are used, and unbind may run only once.
 */
package com.selvezo.cctvpoint.ui.live.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvezo.cctvpoint.R;

public class VideoLiveDetailActivity_ViewBinding<T extends VideoLiveDetailActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public VideoLiveDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or, for the typed ones, when the view has
    // another class; the quoted field name goes into that message.
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'mVideoLayout'", RelativeLayout.class);
    target.mRlevantTitleLayout = Utils.findRequiredViewAsType(source, R.id.rlevantTitleLayout, "field 'mRlevantTitleLayout'", RelativeLayout.class);
    target.mTabsLayout = Utils.findRequiredViewAsType(source, R.id.tabsLayout, "field 'mTabsLayout'", LinearLayout.class);
    target.mTabLeftLayout = Utils.findRequiredViewAsType(source, R.id.tab_left, "field 'mTabLeftLayout'", RelativeLayout.class);
    target.mTabRightLayout = Utils.findRequiredViewAsType(source, R.id.tab_right, "field 'mTabRightLayout'", RelativeLayout.class);
    target.mTabLeftTextView = Utils.findRequiredViewAsType(source, R.id.tab_left_text, "field 'mTabLeftTextView'", TextView.class);
    target.mTabRightTextView = Utils.findRequiredViewAsType(source, R.id.tab_right_text, "field 'mTabRightTextView'", TextView.class);
    // The two line views are kept as plain View, so no cast is needed.
    target.mTabLeftLineView = Utils.findRequiredView(source, R.id.tab_left_line, "field 'mTabLeftLineView'");
    target.mTabRightLineView = Utils.findRequiredView(source, R.id.tab_right_line, "field 'mTabRightLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoLayout = null;
    target.mRlevantTitleLayout = null;
    target.mTabsLayout = null;
    target.mTabLeftLayout = null;
    target.mTabRightLayout = null;
    target.mTabLeftTextView = null;
    target.mTabRightTextView = null;
    target.mTabLeftLineView = null;
    target.mTabRightLineView = null;

    this.target = null;
  }
}
