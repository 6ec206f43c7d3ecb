/*
 * Contract between view and model. The first three calls start login work, and the rest let the
 * model drive toasts, the SMS button, focus and closing the screen.
 */
package com.selvezo.cctvpoint.ui.login.presenter;

import android.content.Context;

public interface ILoginPresenter {

    void login(String phone, String smsCode);

    void thirdLogin(String platformName, Context context, String oauthsource);

    void getSmsCode(String phone);

    void changeSmsCode(boolean clickable);

    void showSuccessTips(String msg);

    void showSuccessTips(int id);

    void showFailTips(int id);

    void showFailTips(String msg);

    void changeLineFocus();

    void setSmsCodeText(String msg);

    void finishActivity();

    void unbind();
}
