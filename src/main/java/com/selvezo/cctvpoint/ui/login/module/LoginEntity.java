package com.selvezo.cctvpoint.ui.login.module;

/**
 * Login reply: succeed "1" = ok, otherwise message says why.
 */
public class LoginEntity {

    private String succeed;
    private String message;
    private String uid;

    public String getSucceed() {
        return succeed;
    }

    public String getMessage() {
        return message;
    }

    public String getUid() {
        return uid;
    }
}
