/*
 * All output goes under the tag cctvpoint, and each method checks isDebuggable before calling Log.
 */
package com.selvezo.utils;

import android.util.Log;

import com.selvezo.cctvpoint.BuildConfig;

/**
 * 日志工具类：仅在 debug 包输出
 */
public final class LogUtils {
    private static final String TAG = "cctvpoint";

    public static boolean isDebuggable() {
        return BuildConfig.DEBUG;
    }

    public static void i(String msg) {
        if (isDebuggable()) {
            // String.valueOf turns a null message into "null" instead of failing.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isDebuggable()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(Throwable t) {
        // Logs the throwable's stack trace with an empty message.
        e("", t);
    }

    public static void e(String msg, Throwable t) {
        if (isDebuggable()) {
            Log.e(TAG, String.valueOf(msg), t);
        }
    }
}
