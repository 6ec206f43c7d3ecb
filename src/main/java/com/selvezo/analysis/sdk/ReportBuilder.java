package com.selvezo.analysis.sdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues reports by type in the SDK's preferences, so that a failed upload keeps them. "page" and
 * "event" go to the report URL, "error" and "sdk_error" to the error URL.
 */
final class ReportBuilder {
    private static final String[] TYPES = {"page", "event", "error", "sdk_error"};

    static synchronized void appendReport(Context context, String type, JSONObject data) throws JSONException {
        save(context, type, queue(context, type).put(data));
    }

    static JSONObject buildSdkErrorJson(Context context, String stackTrace) throws JSONException {
        return buildJson(context).put("stack_trace", stackTrace);
    }

    /** The fields that every report other than "page" shares. */
    static JSONObject buildJson(Context context) throws JSONException {
        return new JSONObject()
                .put("session_id", AnalyticsUtils.prefs(context).getString("session_id", ""))
                .put("time", AnalyticsUtils.getCurrentTimestamp())
                .put("user_id", SdkConfig.currentUser != null ? SdkConfig.currentUser.getId() : "");
    }

    /** Posts {"type":TYPE,"data":[records]} per type; records leave the queue when the server answers. */
    static void uploadCachedReports(Context context) throws JSONException {
        for (String type : TYPES) {
            JSONArray records = queue(context, type);
            if (records.length() == 0) {
                continue;
            }
            String url = type.endsWith("error") ? SdkConfig.errorUrl : SdkConfig.reportUrl;
            String body = new JSONObject().put("type", type).put("data", records).toString();
            if (!HttpClient.httpPost(url, body).isEmpty()) {
                drop(context, type, records.length());
            }
        }
    }

    private static synchronized JSONArray queue(Context context, String type) throws JSONException {
        return new JSONArray(AnalyticsUtils.prefs(context).getString("queue_" + type, "[]"));
    }

    private static void save(Context context, String type, JSONArray records) {
        AnalyticsUtils.prefs(context).edit().putString("queue_" + type, records.toString()).commit();
    }

    private static synchronized void drop(Context context, String type, int sent) throws JSONException {
        JSONArray all = queue(context, type);
        JSONArray rest = new JSONArray();
        for (int i = sent; i < all.length(); i++) {
            rest.put(all.get(i));
        }
        save(context, type, rest);
    }
}
