// Minimal stand-in for a JAnalytics SDK internal named by src/main/java/cn/jiguang/analytics/android/a/,
// only so that those files compile; nothing calls those files.
// Whether the app holds a permission.
package cn.jiguang.analytics.android.c.d;

import android.content.Context;
import android.content.pm.PackageManager;

public final class a {
    public static boolean b(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
