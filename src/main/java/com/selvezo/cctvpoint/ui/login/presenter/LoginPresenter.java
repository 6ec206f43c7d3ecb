/*
 * Forwards user actions from the view to a LoginModule that it creates, and turns the module's
 * callbacks into view calls. Success and failure tips both end in the same view toast method.
 */
package com.selvezo.cctvpoint.ui.login.presenter;

import android.content.Context;

import com.selvezo.cctvpoint.ui.login.module.ILoginMoudule;
import com.selvezo.cctvpoint.ui.login.module.LoginModule;
import com.selvezo.cctvpoint.ui.login.view.ILoginView;

public class LoginPresenter implements ILoginPresenter {

    private ILoginView loginView;
    private ILoginMoudule loginMoudule;

    public LoginPresenter(ILoginView loginView) {
        this.loginView = loginView;
        // Passing this lets the module call back here. Each presenter owns exactly one module.
        loginMoudule = new LoginModule(this);
    }

    @Override
    public void login(String phone, String smsCode) {
        loginMoudule.login(phone, smsCode);
    }

    @Override
    public void thirdLogin(String platformName, Context context, String oauthsource) {
        // Forwards to getThirdParams, which authorizes with the platform before any login request.
        loginMoudule.getThirdParams(platformName, context, oauthsource);
    }

    @Override
    public void getSmsCode(String phone) {
        loginMoudule.getSmsCode(phone);
    }

    @Override
    public void changeSmsCode(boolean clickable) {
        loginView.changeSmsBtn(clickable);
    }

    @Override
    public void showSuccessTips(String msg) {
        loginView.showToast(msg);
    }

    @Override
    public void showSuccessTips(int id) {
        loginView.showToast(id);
    }

    @Override
    public void showFailTips(int id) {
        loginView.showToast(id);
    }

    @Override
    public void showFailTips(String msg) {
        loginView.showToast(msg);
    }

    @Override
    public void changeLineFocus() {
        loginView.changeLineFocus();
    }

    @Override
    public void setSmsCodeText(String msg) {
        loginView.setSmsCodeText(msg);
    }

    @Override
    public void finishActivity() {
        loginView.finishActivity();
    }

    @Override
    public void unbind() {
        // Cancels the module's pending requests and its countdown timer.
        loginMoudule.unbind();
    }
}
