/*
 * Reports whether the active network is connected.
 */
package com.selvezo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvezo.cctvpoint.MyApplication;

/**
 * 网络状态工具类
 */
public final class NetUtils {

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when no network is active, for example in airplane mode, which counts as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
