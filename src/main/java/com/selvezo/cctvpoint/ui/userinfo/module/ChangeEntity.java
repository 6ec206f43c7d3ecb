package com.selvezo.cctvpoint.ui.userinfo.module;

/**
 * Reply to a profile change or feedback: succeed "1" = ok, otherwise message says why.
 */
public class ChangeEntity {

    private String succeed;
    private String message;

    public String getSucceed() {
        return succeed;
    }

    public String getMessage() {
        return message;
    }
}
