/*
 * Binds the user-info screen's views onto a UserInfoActivity. The constructor looks up each view
 * by resource id in the given source and assigns it to the activity's fields. It also gives the
 * four row layouts debouncing click listeners, and all of them forward to the activity's single
 * onClick. The row views are kept in private fields so that unbind can detach their listeners
 * after nulling the activity's fields. unbind may run only once, because target is cleared at its
 * end.
 */
package com.selvezo.cctvpoint.ui.userinfo.activity;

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

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  /**
   * target is held until unbind, and a null value here marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Holds the head row apart from target so that unbind can still remove its listener after
   * target's fields are nulled.
   */
  private View viewUserinfoHead;

  private View viewUserinfoNickname;

  private View viewUserinfoSex;

  private View viewUserinfoBirthday;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field if the layout lacks this
    // id or the view is not a CircleImageView, so the layout and the field type must agree.
    target.userinfoHeadImg = Utils.findRequiredViewAsType(source, R.id.userinfo_head_img, "field 'userinfoHeadImg'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.userinfo_head, "field 'userinfoHead' and method 'onClick'");
    target.userinfoHead = Utils.castView(view, R.id.userinfo_head, "field 'userinfoHead'", RelativeLayout.class);
    viewUserinfoHead = view;
    // All four rows share target.onClick, so that one method has to tell the rows apart by the
    // clicked view it receives. DebouncingOnClickListener collapses rapid repeated clicks into
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_nickname, "field 'userinfoNickname' and method 'onClick'");
    target.userinfoNickname = Utils.castView(view, R.id.userinfo_nickname, "field 'userinfoNickname'", RelativeLayout.class);
    viewUserinfoNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_sex, "field 'userinfoSex' and method 'onClick'");
    target.userinfoSex = Utils.castView(view, R.id.userinfo_sex, "field 'userinfoSex'", RelativeLayout.class);
    viewUserinfoSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_birthday, "field 'userinfoBirthday' and method 'onClick'");
    target.userinfoBirthday = Utils.castView(view, R.id.userinfo_birthday, "field 'userinfoBirthday'", RelativeLayout.class);
    viewUserinfoBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three value text views are bound for display only and get no listener.
    target.userinfoNicknameText = Utils.findRequiredViewAsType(source, R.id.userinfo_nickname_text, "field 'userinfoNicknameText'", TextView.class);
    target.userinfoSexText = Utils.findRequiredViewAsType(source, R.id.userinfo_sex_text, "field 'userinfoSexText'", TextView.class);
    target.userinfoBirthdayText = Utils.findRequiredViewAsType(source, R.id.userinfo_birthday_text, "field 'userinfoBirthdayText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userinfoHeadImg = null;
    target.userinfoHead = null;
    target.userinfoNickname = null;
    target.userinfoSex = null;
    target.userinfoBirthday = null;
    target.userinfoNicknameText = null;
    target.userinfoSexText = null;
    target.userinfoBirthdayText = null;

    // Listeners are cleared before the view references are dropped, so the rows no longer hold
    // listeners that capture target.
    viewUserinfoHead.setOnClickListener(null);
    viewUserinfoHead = null;
    viewUserinfoNickname.setOnClickListener(null);
    viewUserinfoNickname = null;
    viewUserinfoSex.setOnClickListener(null);
    viewUserinfoSex = null;
    viewUserinfoBirthday.setOnClickListener(null);
    viewUserinfoBirthday = null;

    this.target = null;
  }
}
