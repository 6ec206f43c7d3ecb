/*
 * Shows a short toast centred on the screen, from either text or a string resource. It uses the
 * application instance as context, so no Activity is needed. Empty text, or a resource ID below 1,
 * shows nothing.
 */
package com.selvezo.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.selvezo.cctvpoint.MyApplication;
import com.google.common.base.Strings;

/**
 * Toast统一管理类
 */
public final class ToastUtils {

    /**
     * 显示Toast
     * @param text  Toast显示的文本内容
     */
    public static void showCenterToast(String text) {
        if(!Strings.isNullOrEmpty(text)) {
            Toast t = Toast.makeText(MyApplication.getInstance(),
                    text, Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }

    /**
     * 显示Toast
     * @param resId  Toast显示的文本内容资源ID
     */
    public static void showCenterToast(int resId) {
        if(resId >= 1) {
            Toast t = Toast.makeText(MyApplication.getInstance(),
                    resId, Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }
}
