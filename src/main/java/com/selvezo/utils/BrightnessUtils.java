/*
 * Reads and sets the brightness of one Activity's window and leaves the system setting untouched.
 */
package com.selvezo.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 当前窗口亮度（0..1；负值表示跟随系统）
 */
public class BrightnessUtils {

    private Window window;

    public BrightnessUtils(Context context) {
        // The context must be an Activity, or the cast throws.
        window = ((Activity) context).getWindow();
    }

    public float getBrightness() {
        return window.getAttributes().screenBrightness;
    }

    /** 亮度设为 start + percent，限制在 0.01..1 */
    public void changeBrightness(float start, float percent) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: start 0.5 with percent -0.7 gives 0.01, so this method never sets the
        // follow-system value.
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, start + percent));
        window.setAttributes(lp);
    }
}
