/*
 * Shortens counts for display.
 */
package com.selvezo.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字格式化工具类
 */
public final class NumberUtils {

    /** 一万及以上以“万”为单位，保留 scale 位小数，如 12345 -> 1.2万 */
    public static String conversionToWan(int num, int scale) {
        // Negative numbers also return as plain text.
        if (num < 10000) {
            return String.valueOf(num);
        }
        // HALF_UP at the given scale: 15000 with scale 0 gives 2万, and 20000 with scale 1 gives
        // 2.0万.
        return new BigDecimal(num).divide(new BigDecimal(10000), scale, RoundingMode.HALF_UP) + "万";
    }
}
