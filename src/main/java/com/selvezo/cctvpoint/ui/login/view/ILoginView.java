/*
 * Screen operations the presenter can request: toasts, SMS button state and text, focus, and
 * closing.
 */
package com.selvezo.cctvpoint.ui.login.view;

public interface ILoginView {

    void showToast(String msg);

    void showToast(int id);

    void changeSmsBtn(boolean clickable);

    void changeLineFocus();

    void setSmsCodeText(String msg);

    void finishActivity();
}
