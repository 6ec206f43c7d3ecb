// Minimal stand-in for a JAnalytics SDK internal named by src/main/java/cn/jiguang/analytics/android/a/,
// only so that those files compile; nothing calls those files.
package cn.jiguang.analytics.android.c.a;

public final class b {
    public static void a(String tag, String msg) {
    }

    public static void b(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void f(String tag, String msg) {
    }
}
