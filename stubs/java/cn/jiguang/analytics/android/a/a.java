// Minimal stand-in for a JAnalytics SDK internal named by src/main/java/cn/jiguang/analytics/android/a/,
// only so that those files compile; nothing calls those files.
package cn.jiguang.analytics.android.a;

abstract class a {
    abstract Object a();
}
