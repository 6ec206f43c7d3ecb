package com.selvezo.analysis.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

import org.json.JSONObject;

final class PageTracker {
    public static void start(Context context) {
        try {
        	SdkConfig.initialized = true;
        	SdkConfig.currentPage = AnalyticsUtils.getCurrentTimestamp();
        	SdkConfig.eventStartTime = System.currentTimeMillis();
            long currentTimeMillis = SdkConfig.eventStartTime - SdkConfig.eventEndTime;
            if (currentTimeMillis < 0) {
            	SdkConfig.eventStartTime -= currentTimeMillis;
            }
            AnalyticsUtils.refreshSession(context);
        } catch (Exception e) {
            try {
                AgentLog.error(e);
                ReportBuilder.appendReport(context, "sdk_error", ReportBuilder.buildSdkErrorJson(context, AnalyticsUtils.exceptionStackTrace(e)));
            } catch (Exception ex) {
                AgentLog.error(e);
            }
        }
    }

    public static void end(Context context) {
        Random random;
        try {
        	SdkConfig.eventEndTime = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            SharedPreferences sharedPreferences = context.getSharedPreferences("SELVEZO_SHARED_PREFERENCES", 0);
            jsonObject.put("session_id", sharedPreferences.getString("session_id", ""));
            jsonObject.put("network_type", AnalyticsUtils.getNetworkType(context));
            jsonObject.put("session_start_time", sharedPreferences.getString("session_start_time", ""));
            LocationHelper locationHelper = new LocationHelper(context);
            if (locationHelper.selectProvider()) {
                locationHelper.refreshLocation();
            }
            jsonObject.put("longitude", SdkConfig.longitude);
            jsonObject.put("latitude", SdkConfig.latitude);
            jsonObject.put("page_start_time", SdkConfig.currentPage);
            long j = SdkConfig.eventEndTime - SdkConfig.eventStartTime;
            JSONObject jsonObject2 = jsonObject;
            String str = "duration";
            if (j < 0) {
                random = new Random();
                j = 2000 + ((long) random.nextInt(30000));
            }
            jsonObject2.put(str, j);
            if (context.equals(SdkConfig.serviceContext)) {
                AgentLog.info("\u53ef\u80fd\u662f\u5728\u540c\u4e00\u4e2a\u754c\u9762\uff0conResume\u3001onPause");
                SdkConfig.sessionId = SdkConfig.appKey;
                SdkConfig.serviceContext = SdkConfig.activityContext;
            }
            jsonObject.put("cur_page", AnalyticsUtils.getCurrentPage(context));
            jsonObject.put("prev_page", AnalyticsUtils.getCurrentPage(SdkConfig.serviceContext));
            if (SdkConfig.sessionId == null) {
            	SdkConfig.sessionId = "";
            }
            SelvezoContent content = (SelvezoContent) SdkConfig.extras.get(context.toString());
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
            jsonObject.put("prev_link", SdkConfig.sessionId);
            AgentLog.info("CUR_LINK\uff1a" + link);
            AgentLog.info("PREV_LINK\uff1a" + SdkConfig.sessionId);
            JSONObject jsonObject3 = jsonObject;
            String str2 = "user_id";
            if (SdkConfig.currentUser != null) {
                id = SdkConfig.currentUser.getId();
            } else {
                id = "";
            }
            jsonObject3.put(str2, id);
            SdkConfig.appKey = SdkConfig.sessionId;
            SdkConfig.activityContext = SdkConfig.serviceContext;
            if (!context.equals(SdkConfig.serviceContext)) {
                SdkConfig.sessionId = link;
            	SdkConfig.serviceContext = context;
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
            if (!SdkConfig.reportingEnabled) {
            	ReportBuilder.uploadCachedReports(context);
            } else if (AnalyticsUtils.isWifi(context)) {
            	ReportBuilder.uploadCachedReports(context);
            }
        } catch (Exception e) {
            AgentLog.error(e);
        }
    }
}
