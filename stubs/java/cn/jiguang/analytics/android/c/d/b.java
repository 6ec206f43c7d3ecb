// Minimal stand-in for a JAnalytics SDK internal named by src/main/java/cn/jiguang/analytics/android/a/,
// only so that those files compile; nothing calls those files.
// Whether a value is empty.
package cn.jiguang.analytics.android.c.d;

import org.json.JSONArray;
import org.json.JSONObject;

public final class b {
    public static boolean a(Object o) {
        return o == null || o instanceof JSONObject && ((JSONObject) o).length() == 0
                || o instanceof JSONArray && ((JSONArray) o).length() == 0;
    }
}
