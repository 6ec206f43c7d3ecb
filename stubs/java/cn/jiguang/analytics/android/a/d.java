// Minimal stand-in for a JAnalytics SDK internal named by src/main/java/cn/jiguang/analytics/android/a/,
// only so that those files compile; nothing calls those files.
package cn.jiguang.analytics.android.a;

import android.content.Context;

final class d {
    static void access$3500(d controller, boolean flag) {
    }

    void a(Context context) {
    }

    void b(Context context) {
    }
}
