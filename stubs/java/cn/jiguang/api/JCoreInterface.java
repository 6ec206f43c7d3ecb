// Minimal stand-in for the JCore SDK's cn.jiguang.api.JCoreInterface, named by
// src/main/java/cn/jiguang/analytics/android/a/ReportManager.java so that it compiles.
// No device is registered with a push server here.
package cn.jiguang.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;

public class JCoreInterface {
    public static boolean isValidRegistered() {
        return false;
    }

    public static void reportHttpData(Context context, JSONArray data, String sdk) {
        Log.d("JCore", sdk + " report " + data);
    }
}
