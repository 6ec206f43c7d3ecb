/*
 * Converts dp to pixels using the screen density.
 */
package com.selvezo.utils;

import com.selvezo.cctvpoint.MyApplication;

/**
 * dp 与 px 换算
 */
public final class DensityUtils {

    public static int dpToPx(float dp) {
        float density = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds: 3dp at density 1.5 gives 5.
        return (int) (dp * density + 0.5f);
    }
}
