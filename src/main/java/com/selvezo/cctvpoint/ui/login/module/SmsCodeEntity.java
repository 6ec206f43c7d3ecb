package com.selvezo.cctvpoint.ui.login.module;

/**
 * SMS code reply: succeed "1" = sent, otherwise message says why.
 */
public class SmsCodeEntity {

    private String succeed;
    private String message;

    public String getSucceed() {
        return succeed;
    }

    public String getMessage() {
        return message;
    }
}
