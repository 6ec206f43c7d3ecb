// Minimal stand-in for the JCore SDK's cn.jiguang.api.JAnalyticsAction, named by
// src/main/java/cn/jiguang/analytics/android/a/ActionDispatcher.java so that it compiles.
package cn.jiguang.api;

import android.content.Context;

public interface JAnalyticsAction {
    void dispatchStatus(Context context, String status);

    void dispatchPause(Context context);

    void dispatchResume(Context context);
}
