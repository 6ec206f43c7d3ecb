/*
 * Binds the login screen to a LoginActivity. The constructor finds two text inputs, the code
 * button, three social-login icons and an OK view by id in source, and stores them on the
 * activity. Five of these views send taps to the activity's onClick(View). The clickable views are
 * also kept here so unbind can remove their listeners. unbind then clears the fields and the
 * target, and calling it twice throws.
 */
package com.selvezo.cctvpoint.ui.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvezo.cctvpoint.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View viewLoginCode;

  private View viewLoginOk;

  private View viewLoginWeixin;

  private View viewLoginWeibo;

  private View viewLoginQq;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Shared by all five clickable views. LoginActivity.onClick receives the tapped view and has
    // to branch on its id.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    target.loginPhoneInput = Utils.findRequiredViewAsType(source, R.id.login_phone_input, "field 'loginPhoneInput'", EditText.class);
    target.loginCodeInput = Utils.findRequiredViewAsType(source, R.id.login_code_input, "field 'loginCodeInput'", EditText.class);
    // login_code is needed both as a TextView field and as a click source. So it is fetched as a
    // plain View, then cast, with the field name used in the error text, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.login_code, "field 'loginCode' and method 'onClick'");
    target.loginCode = Utils.castView(view, R.id.login_code, "field 'loginCode'", TextView.class);
    viewLoginCode = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.login_weixin, "field 'loginWeixin' and method 'onClick'");
    target.loginWeixin = Utils.castView(view, R.id.login_weixin, "field 'loginWeixin'", ImageView.class);
    viewLoginWeixin = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.login_weibo, "field 'loginWeibo' and method 'onClick'");
    target.loginWeibo = Utils.castView(view, R.id.login_weibo, "field 'loginWeibo'", ImageView.class);
    viewLoginWeibo = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.login_qq, "field 'loginQq' and method 'onClick'");
    target.loginQq = Utils.castView(view, R.id.login_qq, "field 'loginQq'", ImageView.class);
    viewLoginQq = view;
    view.setOnClickListener(click);
    // login_ok only gets a listener. The activity has no field for it, which is why unbind clears
    // no target field for it.
    view = Utils.findRequiredView(source, R.id.login_ok, "method 'onClick'");
    viewLoginOk = view;
    view.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginPhoneInput = null;
    target.loginCodeInput = null;
    target.loginCode = null;
    target.loginWeixin = null;
    target.loginWeibo = null;
    target.loginQq = null;

    // Each listener still captures the activity, so removing the listeners cuts the remaining path
    // from these views back to it. The order of removal differs from the order of binding, and
    // each pair affects only its own view.
    viewLoginCode.setOnClickListener(null);
    viewLoginCode = null;
    viewLoginOk.setOnClickListener(null);
    viewLoginOk = null;
    viewLoginWeixin.setOnClickListener(null);
    viewLoginWeixin = null;
    viewLoginWeibo.setOnClickListener(null);
    viewLoginWeibo = null;
    viewLoginQq.setOnClickListener(null);
    viewLoginQq = null;

    this.target = null;
  }
}
