/*
 * Reads the screen's pixel size and the status bar height from the app's resources, and sets the
 * view flags that hide the navigation bar and lay content out under both system bars. Every
 * reading goes through res(), so MyApplication's instance must exist before any of these methods
 * is called.
 */
package com.selvezo.utils;

import android.content.res.Resources;
import android.view.View;

import com.selvezo.cctvpoint.MyApplication;

/**
 * 屏幕尺寸与沉浸模式
 */
public final class ScreenUtils {

    private static Resources res() {
        return MyApplication.getInstance().getResources();
    }

    public static int getScreenWidth() {
        return res().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return res().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        // getIdentifier gives 0 when no such dimension exists, and the height is then reported as
        // 0 rather than throwing.
        int id = res().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res().getDimensionPixelSize(id) : 0;
    }

    /** 隐藏导航栏，内容铺到状态栏和导航栏下面（状态栏由窗口的 FLAG_FULLSCREEN 控制） */
    public static void setImmersionModel(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
