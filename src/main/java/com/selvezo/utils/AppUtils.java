/*
 * Wraps Android intents and package info: opening a link, composing an email, installing an apk,
 * checking which activity is on top, and reading this app's version. Version lookups use the
 * application context from MyApplication, not a passed context.
 */
package com.selvezo.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.selvezo.cctvpoint.MyApplication;

import java.io.File;
import java.util.List;

/**
 * 应用信息与外部跳转
 */
public final class AppUtils {

    public static void openUrl(String url, Context context) {
        // Throws ActivityNotFoundException when no installed app handles the URL's scheme.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendEmail(Context context, String subject, String text) {
        // A bare mailto: with ACTION_SENDTO offers only email apps and leaves the recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }

    /** 栈顶 Activity 的类名是否为 simpleName */
    public static boolean isActivityTop(String simpleName, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the most recent task; an empty or missing result counts as not on top.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // Matching the suffix after a dot keeps "MainActivity" from matching "OtherMainActivity".
        return top.getClassName().endsWith("." + simpleName);
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        // 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        Context app = MyApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 打开安装界面安装 apk */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets a non-Activity context, such as the application, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
