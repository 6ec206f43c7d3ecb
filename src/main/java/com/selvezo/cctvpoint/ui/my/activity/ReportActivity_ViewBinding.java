/*
 * Binds the report screen to a ReportActivity. It finds the text input and the OK button by id,
 * stores them on the activity and sends button taps to the activity's no-argument onClick().
 * unbind clears both fields, removes the listener and drops the target; running it twice throws.
 */
package com.selvezo.cctvpoint.ui.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvezo.cctvpoint.R;

public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
  protected T target;

  private View viewReportOk;

  @UiThread
  public ReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.reportInput = Utils.findRequiredViewAsType(source, R.id.report_input, "field 'reportInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.report_ok, "field 'reportOk' and method 'onClick'");
    target.reportOk = Utils.castView(view, R.id.report_ok, "field 'reportOk'", Button.class);
    viewReportOk = view;
    // The listener is made inline for this single view. It ignores the view it receives, because
    // onClick takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reportInput = null;
    target.reportOk = null;

    viewReportOk.setOnClickListener(null);
    viewReportOk = null;

    this.target = null;
  }
}
