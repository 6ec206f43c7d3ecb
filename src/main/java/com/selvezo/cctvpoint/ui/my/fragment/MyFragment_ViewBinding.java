/*
 * Binds the profile page of a MyFragment. It finds the top layout, the avatar, the avatar badge,
 * the nickname and the rows for exit, collect, myYuyue, report, clear, about and the login text.
 * Taps from eight of these views go to the fragment's onClick(View). Each clickable view is also
 * kept in a field here so that unbind can remove its listener. unbind clears every target field,
 * those listeners and the target, and a second call throws.
 */
package com.selvezo.cctvpoint.ui.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.module.widget.CircleImageView;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  protected T target;

  private View viewMyExit;

  private View viewMyHeadImg;

  private View viewMyCollect;

  private View viewMyYuyue;

  private View viewMyReport;

  private View viewMyClear;

  private View viewMyAbout;

  private View viewMyLoginText;

  @UiThread
  public MyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A single listener serves all eight clickable views. onClick gets the tapped view and must
    // branch on its id to know which row was pressed.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // my_top_layout, my_head_img_tips and my_nickname are display-only. They get fields but no
    // listener, so no View copy is kept for them here.
    target.myTopLayout = Utils.findRequiredViewAsType(source, R.id.my_top_layout, "field 'myTopLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.my_exit, "field 'myExit' and method 'onClick'");
    target.myExit = Utils.castView(view, R.id.my_exit, "field 'myExit'", RelativeLayout.class);
    viewMyExit = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.my_head_img, "field 'myHeadImg' and method 'onClick'");
    target.myHeadImg = Utils.castView(view, R.id.my_head_img, "field 'myHeadImg'", CircleImageView.class);
    viewMyHeadImg = view;
    view.setOnClickListener(click);
    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // So a layout without the badge fails at bind time, not at first use.
    target.myHeadImgTips = Utils.findRequiredViewAsType(source, R.id.my_head_img_tips, "field 'myHeadImgTips'", CircleImageView.class);
    target.myNickname = Utils.findRequiredViewAsType(source, R.id.my_nickname, "field 'myNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_collect, "field 'myCollect' and method 'onClick'");
    target.myCollect = Utils.castView(view, R.id.my_collect, "field 'myCollect'", RelativeLayout.class);
    viewMyCollect = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.my_yuyue, "field 'myYuyue' and method 'onClick'");
    target.myYuyue = Utils.castView(view, R.id.my_yuyue, "field 'myYuyue'", RelativeLayout.class);
    viewMyYuyue = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.my_report, "field 'myReport' and method 'onClick'");
    target.myReport = Utils.castView(view, R.id.my_report, "field 'myReport'", RelativeLayout.class);
    viewMyReport = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.my_clear, "field 'myClear' and method 'onClick'");
    target.myClear = Utils.castView(view, R.id.my_clear, "field 'myClear'", RelativeLayout.class);
    viewMyClear = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.my_about, "field 'myAbout' and method 'onClick'");
    target.myAbout = Utils.castView(view, R.id.my_about, "field 'myAbout'", RelativeLayout.class);
    viewMyAbout = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.my_login_text, "field 'myLoginText' and method 'onClick'");
    target.myLoginText = Utils.castView(view, R.id.my_login_text, "field 'myLoginText'", TextView.class);
    viewMyLoginText = view;
    view.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null only at the very end, so this check makes a second unbind fail at once
    // instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myTopLayout = null;
    target.myExit = null;
    target.myHeadImg = null;
    target.myHeadImgTips = null;
    target.myNickname = null;
    target.myCollect = null;
    target.myYuyue = null;
    target.myReport = null;
    target.myClear = null;
    target.myAbout = null;
    target.myLoginText = null;

    // These eight removals match the eight views that got a listener in the constructor. The
    // badge, nickname and top layout never had one.
    viewMyExit.setOnClickListener(null);
    viewMyExit = null;
    viewMyHeadImg.setOnClickListener(null);
    viewMyHeadImg = null;
    viewMyCollect.setOnClickListener(null);
    viewMyCollect = null;
    viewMyYuyue.setOnClickListener(null);
    viewMyYuyue = null;
    viewMyReport.setOnClickListener(null);
    viewMyReport = null;
    viewMyClear.setOnClickListener(null);
    viewMyClear = null;
    viewMyAbout.setOnClickListener(null);
    viewMyAbout = null;
    viewMyLoginText.setOnClickListener(null);
    viewMyLoginText = null;

    this.target = null;
  }
}
