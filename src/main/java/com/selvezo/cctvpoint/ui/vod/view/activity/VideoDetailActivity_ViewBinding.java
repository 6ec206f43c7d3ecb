/*
 * Binds VideoDetailActivity's two RecyclerViews from a source view by resource id and clears them
 * again on unbind. unbind may be called only once, because target is nulled at its end and a
 * second call throws.
 */
package com.selvezo.cctvpoint.ui.vod.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvezo.cctvpoint.R;

public class VideoDetailActivity_ViewBinding<T extends VideoDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a RecyclerView, so the layout
    // must provide both.
    target.mRecyclerViewVideo = Utils.findRequiredViewAsType(source, R.id.recyclerView_video, "field 'mRecyclerViewVideo'", RecyclerView.class);
    target.mRecyclerViewList = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'mRecyclerViewList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerViewVideo = null;
    target.mRecyclerViewList = null;

    this.target = null;
  }
}
