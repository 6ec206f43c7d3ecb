/*
 * Checks the format of user input.
 */
package com.selvezo.utils;

/**
 * 格式校验工具类
 */
public final class FormatUtils {

    /** 11 位、以 1 开头的手机号 */
    public static boolean isPhoneNumber(String phone) {
        // matches needs the whole string to fit, so spaces or a +86 prefix fail.
        return phone != null && phone.matches("1\\d{10}");
    }
}
