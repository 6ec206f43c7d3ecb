// Minimal stand-in for a JAnalytics SDK internal named by src/main/java/cn/jiguang/analytics/android/a/,
// only so that those files compile; nothing calls those files.
// Whether a string is empty.
package cn.jiguang.analytics.android.c.d;

import android.text.TextUtils;

public final class c {
    public static boolean a(String s) {
        return TextUtils.isEmpty(s);
    }
}
