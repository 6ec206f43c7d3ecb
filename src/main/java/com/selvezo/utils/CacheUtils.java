/*
 * Keeps string cache entries in their own preferences file, apart from SPUtils, so clearAll does
 * not touch login data. Also fixes the app's file folder once.
 */
package com.selvezo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvezo.cctvpoint.MyApplication;

import java.io.File;

/**
 * 数据缓存（按 key 存字符串）与应用文件目录
 */
public final class CacheUtils {

    /** 应用文件根目录，以分隔符结尾 */
    public static final String APP_ROOT_PATH = rootPath();

    /**
     * Runs once when the class loads, so MyApplication must already exist. Falls back to the
     * internal cache folder when external storage is unavailable.
     */
    private static String rootPath() {
        Context app = MyApplication.getInstance();
        File dir = app.getExternalFilesDir(null);
        if (dir == null) {
            dir = app.getCacheDir();
        }
        dir = new File(dir, "cctvpoint");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    private static SharedPreferences cache() {
        return MyApplication.getInstance().getSharedPreferences("cctvpoint_cache", Context.MODE_PRIVATE);
    }

    /** flag：调用方均传 false，含义不明，不使用 */
    public static void add(String key, String value, boolean flag) {
        cache().edit().putString(key, value).apply();
    }

    /** 不存在时返回 null */
    public static String read(String key) {
        return cache().getString(key, null);
    }

    public static void clearAll() {
        cache().edit().clear().apply();
    }
}
