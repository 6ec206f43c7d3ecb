/*
 * Records page views through shared SdkConfig state. start stamps a page's start time. end builds
 * a page JSON with session, location, duration, content and previous-page data, and appends it as
 * a report. upload sends cached reports. end relies on the times start left, and failures in start
 * or end are logged and appended as sdk_error reports.
 */
package com.selvezo.analysis.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

import org.json.JSONObject;

final class PageTracker {
    public static void start(Context context) {
        try {
        	SdkConfig.initialized = true;
        	SdkConfig.pageStartTimestamp = AnalyticsUtils.getCurrentTimestamp();
        	SdkConfig.pageStartTime = System.currentTimeMillis();
            // If the new start is earlier than the last end, it is moved up to that end: start
            // 1000 and end 1500 give -500, so start becomes 1500.
            long sinceLastEnd = SdkConfig.pageStartTime - SdkConfig.pageEndTime;
            if (sinceLastEnd < 0) {
            	SdkConfig.pageStartTime -= sinceLastEnd;
            }
            AnalyticsUtils.refreshSession(context);
        } catch (Exception e) {
            // The error report is itself guarded, so a failure while reporting the error is only
            // logged.
            try {
                AgentLog.error(e);
                ReportBuilder.appendReport(context, "sdk_error", ReportBuilder.buildSdkErrorJson(context, AnalyticsUtils.exceptionStackTrace(e)));
            } catch (Exception ex) {
                AgentLog.error(e);
            }
        }
    }

    public static void end(Context context) {
        try {
        	SdkConfig.pageEndTime = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            SharedPreferences sharedPreferences = context.getSharedPreferences("SELVEZO_SHARED_PREFERENCES", Context.MODE_PRIVATE);
            jsonObject.put("session_id", sharedPreferences.getString("session_id", ""));
            jsonObject.put("network_type", AnalyticsUtils.getNetworkType(context));
            jsonObject.put("session_start_time", sharedPreferences.getString("session_start_time", ""));
            LocationHelper locationHelper = new LocationHelper(context);
            if (locationHelper.selectProvider()) {
                locationHelper.refreshLocation();
            }
            jsonObject.put("longitude", SdkConfig.longitude);
            jsonObject.put("latitude", SdkConfig.latitude);
            jsonObject.put("page_start_time", SdkConfig.pageStartTimestamp);
            // A negative duration is replaced by a random value; nextInt(30000) yields 0 to 29999,
            // so the result lies between 2000 and 31999 ms.
            long duration = SdkConfig.pageEndTime - SdkConfig.pageStartTime;
            if (duration < 0) {
                duration = 2000 + new Random().nextInt(30000);
            }
            jsonObject.put("duration", duration);
            // The same context as the previous page means a pause and resume on one screen;
            // restoring the earlier values keeps prev_page from naming the current page.
            if (context.equals(SdkConfig.prevContext)) {
                AgentLog.info("可能是在同一个界面，onResume、onPause");
                SdkConfig.prevLink = SdkConfig.earlierLink;
                SdkConfig.prevContext = SdkConfig.earlierContext;
            }
            jsonObject.put("cur_page", AnalyticsUtils.getCurrentPage(context));
            // Example: visiting A then B reports A as B's previous page. If B is then paused and
            // resumed, the next end sees prev as B, rolls back to A, and reports A again.
            jsonObject.put("prev_page", AnalyticsUtils.getCurrentPage(SdkConfig.prevContext));
            if (SdkConfig.prevLink == null) {
            	SdkConfig.prevLink = "";
            }
            // Content stored by setContentInfo is keyed by context.toString(); without an entry,
            // all four content fields are empty strings.
            SelvezoContent content = SdkConfig.extras.get(context.toString());
            String id = "";
            String name = "";
            String type = "";
            String link = "";
            if (content != null) {
                id = content.getId();
                name = content.getName();
                type = content.getType();
                link = content.getLink();
            }
            jsonObject.put("content_id", id);
            jsonObject.put("content_name", name);
            jsonObject.put("content_type", type);
            jsonObject.put("cur_link", link);
            jsonObject.put("prev_link", SdkConfig.prevLink);
            AgentLog.info("CUR_LINK：" + link);
            AgentLog.info("PREV_LINK：" + SdkConfig.prevLink);
            if (SdkConfig.currentUser != null) {
                id = SdkConfig.currentUser.getId();
            } else {
                id = "";
            }
            jsonObject.put("user_id", id);
            // Saving the current prev values before advancing lets the rollback above restore them
            // when this page ends again.
            SdkConfig.earlierLink = SdkConfig.prevLink;
            SdkConfig.earlierContext = SdkConfig.prevContext;
            if (!context.equals(SdkConfig.prevContext)) {
                SdkConfig.prevLink = link;
            	SdkConfig.prevContext = context;
            }
            ReportBuilder.appendReport(context, "page", jsonObject);
        } catch (Exception e) {
            try {
                AgentLog.error(e);
                ReportBuilder.appendReport(context, "sdk_error", ReportBuilder.buildSdkErrorJson(context, AnalyticsUtils.exceptionStackTrace(e)));
            } catch (Exception ex) {
                AgentLog.error(e);
            }
        }
    }

    public static void upload(Context context) {
        try {
            // With onlyWifi set, cached reports stay queued until a Wi-Fi connection is seen.
            if (!SdkConfig.onlyWifi) {
            	ReportBuilder.uploadCachedReports(context);
            } else if (AnalyticsUtils.isWifi(context)) {
            	ReportBuilder.uploadCachedReports(context);
            }
        } catch (Exception e) {
            AgentLog.error(e);
        }
    }
}
