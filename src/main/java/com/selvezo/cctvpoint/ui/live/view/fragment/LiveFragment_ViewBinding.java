/*
 * Connects a LiveFragment's view fields to views in its layout and sends taps on five date rows to
 * the fragment's onClick, using ButterKnife helpers. The constructor finds each required view
 * under source, casts it to the field's widget type and assigns it directly into the target's
 * fields. The five clickable rows are also kept in private fields so their listeners can be
 * removed later. unbind is meant to run once after the constructor: it nulls every field the
 * constructor set, detaches the listeners and clears target, so a second call throws.
 */
package com.selvezo.cctvpoint.ui.live.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvezo.cctvpoint.R;

public class LiveFragment_ViewBinding<T extends LiveFragment> implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Holds the live_date_one row so unbind can remove its click listener; the next four fields do
   * the same for rows two to five.
   */
  private View view2131624216;

  private View view2131624219;

  private View view2131624222;

  private View view2131624225;

  private View view2131624228;

  @UiThread
  public LiveFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found under source or the view has the wrong
    // type, and the quoted text names the field in that error.
    target.rgDate = Utils.findRequiredViewAsType(source, R.id.rg_date, "field 'rgDate'", LinearLayout.class);
    target.liveTopOne = Utils.findRequiredViewAsType(source, R.id.live_top_one, "field 'liveTopOne'", TextView.class);
    target.liveBottomOne = Utils.findRequiredViewAsType(source, R.id.live_bottom_one, "field 'liveBottomOne'", TextView.class);
    // Date rows need both a field and a click handler, so the view is found once, cast separately
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.live_date_one, "field 'liveDateOne' and method 'onClick'");
    target.liveDateOne = Utils.castView(view, R.id.live_date_one, "field 'liveDateOne'", RelativeLayout.class);
    view2131624216 = view;
    // The debouncing listener ignores taps that arrive before the main thread re-enables it, so a
    // quick double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five rows call the same onClick, which can tell them apart only by the view passed
        // in, such as its id.
        target.onClick(p0);
      }
    });
    target.liveTopTwo = Utils.findRequiredViewAsType(source, R.id.live_top_two, "field 'liveTopTwo'", TextView.class);
    target.liveBottomTwo = Utils.findRequiredViewAsType(source, R.id.live_bottom_two, "field 'liveBottomTwo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.live_date_two, "field 'liveDateTwo' and method 'onClick'");
    target.liveDateTwo = Utils.castView(view, R.id.live_date_two, "field 'liveDateTwo'", RelativeLayout.class);
    view2131624219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.liveTopThree = Utils.findRequiredViewAsType(source, R.id.live_top_three, "field 'liveTopThree'", TextView.class);
    target.liveBottomThree = Utils.findRequiredViewAsType(source, R.id.live_bottom_three, "field 'liveBottomThree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.live_date_three, "field 'liveDateThree' and method 'onClick'");
    target.liveDateThree = Utils.castView(view, R.id.live_date_three, "field 'liveDateThree'", RelativeLayout.class);
    view2131624222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.liveTopFour = Utils.findRequiredViewAsType(source, R.id.live_top_four, "field 'liveTopFour'", TextView.class);
    target.liveBottomFour = Utils.findRequiredViewAsType(source, R.id.live_bottom_four, "field 'liveBottomFour'", TextView.class);
    view = Utils.findRequiredView(source, R.id.live_date_four, "field 'liveDateFour' and method 'onClick'");
    target.liveDateFour = Utils.castView(view, R.id.live_date_four, "field 'liveDateFour'", RelativeLayout.class);
    view2131624225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.liveTopFive = Utils.findRequiredViewAsType(source, R.id.live_top_five, "field 'liveTopFive'", TextView.class);
    target.liveBottomFive = Utils.findRequiredViewAsType(source, R.id.live_bottom_five, "field 'liveBottomFive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.live_date_five, "field 'liveDateFive' and method 'onClick'");
    target.liveDateFive = Utils.castView(view, R.id.live_date_five, "field 'liveDateFive'", RelativeLayout.class);
    view2131624228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list is bound as a plain field with no listener, so unbind only needs to null it.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version, or the fields and
   * listeners would stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here instead of touching a fragment whose bindings are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rgDate = null;
    target.liveTopOne = null;
    target.liveBottomOne = null;
    target.liveDateOne = null;
    target.liveTopTwo = null;
    target.liveBottomTwo = null;
    target.liveDateTwo = null;
    target.liveTopThree = null;
    target.liveBottomThree = null;
    target.liveDateThree = null;
    target.liveTopFour = null;
    target.liveBottomFour = null;
    target.liveDateFour = null;
    target.liveTopFive = null;
    target.liveBottomFive = null;
    target.liveDateFive = null;
    target.rv = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // captures target and would otherwise keep the fragment reachable from its views.
    view2131624216.setOnClickListener(null);
    view2131624216 = null;
    view2131624219.setOnClickListener(null);
    view2131624219 = null;
    view2131624222.setOnClickListener(null);
    view2131624222 = null;
    view2131624225.setOnClickListener(null);
    view2131624225 = null;
    view2131624228.setOnClickListener(null);
    view2131624228 = null;

    // Clearing target last is what makes a second call hit the check above.
    this.target = null;
  }
}
