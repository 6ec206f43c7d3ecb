/*
 * Static entry point for the analytics SDK. Configuration setters write straight into SdkConfig.
 * Most tracking calls are wrapped in tasks on one single-thread executor, so they run in
 * submission order off the caller's thread. onEventStart writes its start time synchronously
 * instead, and startPage and endPage call PageTracker on the caller's thread.
 */
package com.selvezo.analysis.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SelvezoAgent {
    public static final int DEFAULT_PROGRESS = -1;
    public static final int KILL_PROGRESS = 1;
    /**
     * One worker thread serializes all queued tasks, so a pause task never overlaps a resume task.
     */
    public static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    protected SelvezoAgent() {
    }

    public static void endPage(Context context) {
        // Set by PageTracker.start, so an endPage before any startPage records nothing.
        if (SdkConfig.initialized) {
        	PageTracker.end(context);
        }
    }

    public static void init(Context context) {
    	AnalyticsUtils.updateSubmitFrequency(context);
    }

    public static void onError(Context context, int progress) {
        singleThreadExecutor.execute(new CrashHandlerInstallTask(context, progress));
    }

    public static void onError(Context context, String errorCode, String errorMessage) {
        singleThreadExecutor.execute(new ErrorReportTask(context, errorCode, errorMessage));
    }

    public static void onEvent(Context context, String eventCode, String eventType, int trackCount) {
        singleThreadExecutor.execute(new CountEventTask(context, eventCode, eventType, trackCount));
    }

    public static void onEventDuration(Context context, String eventCode, String eventType, long eventDuration) {
        singleThreadExecutor.execute(new DurationEventTask(context, eventCode, eventType, eventDuration));
    }

    public static void onEventEnd(Context context, String eventCode, String eventType) {
        singleThreadExecutor.execute(new EventDurationTask(eventCode, eventType, context));
    }

    public static void onEventStart(Context context, String eventCode, String eventType) {
        // Keys are eventCode followed by eventType, e.g. play and video give playvideo for the
        // millisecond time and playvideoCurTime for the timestamp string. commit writes them
        // before returning.
        SharedPreferences.Editor edit = context.getSharedPreferences("SELVEZO_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit();
        edit.putLong(eventCode + eventType, System.currentTimeMillis());
        edit.putString(eventCode + eventType + "CurTime", AnalyticsUtils.getCurrentTimestamp());
        edit.commit();
    }

    public static void onPause(Context context) {
        singleThreadExecutor.execute(new ForegroundCheckTask(context));
    }

    /**
     * 更新全局上下文并开启计时
     */
    public static void onResume(Context context) {
        // The context and timer are updated at once on the caller's thread; only the cache upload
        // waits on the executor.
        SdkConfig.resumedContext = context;
        AnalyticsUtils.startTimer();
        singleThreadExecutor.execute(new CacheUploadTask(context));
    }

    public static void setContentInfo(SelvezoContent selvezoContent, Context context) {
        // Keyed by context.toString(), the same key PageTracker.end reads back for this page.
        SdkConfig.extras.put(context.toString(), selvezoContent);
    }

    public static void setDebug(boolean debug) {
        SdkConfig.debug = debug;
    }

    public static void setOnlyWifi(boolean onlyWifi) {
        SdkConfig.onlyWifi = onlyWifi;
    }

    public static void setServerURL(String reportUrl, String errorUrl) {
        SdkConfig.reportUrl = reportUrl;
        SdkConfig.errorUrl = errorUrl;
    }

    public static void setSessionTimeout(int timeout) {
        SdkConfig.sessionTimeout = timeout;
    }

    public static void setUserInfo(SelvezoUser selvezoUser) {
        SdkConfig.currentUser = selvezoUser;
    }

    public static void startPage(Context context) {
    	PageTracker.start(context);
    }
}
