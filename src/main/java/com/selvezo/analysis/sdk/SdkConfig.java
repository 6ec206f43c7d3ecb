package com.selvezo.analysis.sdk;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared SDK state. Several names differ from what they hold: locationEnabled is the debug flag,
 * reportingEnabled "only Wi-Fi", appVersion/channel the report and error URLs, sessionId/appKey
 * the previous page's link and the one before it, serviceContext/activityContext the previous
 * page's context and the one before it, currentPage the page start timestamp text.
 */
final class SdkConfig {
    static boolean locationEnabled;
    static boolean initialized;
    static boolean reportingEnabled;
    static String currentPage;
    static long eventStartTime;
    static long eventEndTime;
    static double longitude;
    static double latitude;
    static Context serviceContext;
    static Context activityContext;
    static String sessionId;
    static String appKey;
    static final Map<String, SelvezoContent> extras = new ConcurrentHashMap<>();
    static SelvezoUser currentUser;
    static String appVersion;
    static String channel;
    /** Seconds without a page before a new session starts. */
    static int sessionTimeout = 30;
    static volatile Context appContext;
}
