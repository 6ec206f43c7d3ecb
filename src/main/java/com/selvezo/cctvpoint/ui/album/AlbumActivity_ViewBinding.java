/*
 * Binds the album screen's views to fields of an AlbumActivity and sends taps on the collect icon,
 * the back view and the share view to its onClick(View). The constructor finds each view in source
 * by resource id, casts it where needed and stores it on the target. The three clickable views are
 * also kept here so that unbind can remove their listeners. Build it once, on the UI thread, after
 * the layout exists. Call unbind at most once: a second call throws, because target is already
 * null by then.
 */
package com.selvezo.cctvpoint.ui.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.module.widget.ViewPagerFixed;

public class AlbumActivity_ViewBinding<T extends AlbumActivity> implements Unbinder {
  protected T target;

  private View viewIvCollect;

  private View viewBack;

  private View viewIvShare;

  @UiThread
  public AlbumActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One listener instance serves all three clickable views and passes on the view that was
    // tapped, so AlbumActivity.onClick has to tell them apart by id. The anonymous class captures
    // the constructor's target parameter, not the field.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPagerFixed.class);
    target.imgSave = Utils.findRequiredViewAsType(source, R.id.img_save, "field 'imgSave'", TextView.class);
    target.imgCancel = Utils.findRequiredViewAsType(source, R.id.img_cancel, "field 'imgCancel'", TextView.class);
    target.imgSaveLayout = Utils.findRequiredViewAsType(source, R.id.img_save_layout, "field 'imgSaveLayout'", LinearLayout.class);
    // ivCollect is both a field and a click source, so it is first found as a plain View, then
    // cast, and the raw view is kept for unbind. Back and share get only a listener and no field.
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onClick'");
    target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    viewIvCollect = view;
    view.setOnClickListener(click);
    target.currentTv = Utils.findRequiredViewAsType(source, R.id.current_num_tv, "field 'currentTv'", TextView.class);
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.total_num, "field 'totalTv'", TextView.class);
    target.pvTv = Utils.findRequiredViewAsType(source, R.id.pv_num, "field 'pvTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    viewIvShare = view;
    view.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.vp = null;
    target.imgSave = null;
    target.imgCancel = null;
    target.imgSaveLayout = null;
    target.ivCollect = null;
    target.currentTv = null;
    target.totalTv = null;
    target.pvTv = null;
    target.contentTv = null;

    // Each listener still holds the captured target. Clearing the listeners is what stops a late
    // tap from reaching the activity once this.target is null.
    viewIvCollect.setOnClickListener(null);
    viewIvCollect = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;

    this.target = null;
  }
}
