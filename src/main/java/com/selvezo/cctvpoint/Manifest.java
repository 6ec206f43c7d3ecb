package com.selvezo.cctvpoint;

public final class Manifest {

    /**
     * The permission string starts with the application id com.selvezo.cctvpoint.
     */
    public static final class permission {
        /** 极光推送相关权限 */
        public static final String JPUSH_MESSAGE = "com.selvezo.cctvpoint.permission.JPUSH_MESSAGE";
    }
}
