/*
 * Contract for the login model: phone and SMS-code login, third-party authorization, code
 * requests, the resend countdown and teardown.
 */
package com.selvezo.cctvpoint.ui.login.module;

import android.content.Context;

public interface ILoginMoudule {

    void login(String phone, String smsCode);

    void getThirdParams(String platformName, Context context, String oauthsource);

    void getSmsCode(String phone);

    void startTime();

    void stopTime();

    void unbind();
}
