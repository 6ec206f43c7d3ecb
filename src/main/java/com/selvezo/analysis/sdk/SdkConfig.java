package com.selvezo.analysis.sdk;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared SDK state. prevLink and prevContext belong to the previous page, earlierLink and
 * earlierContext to the one before it.
 */
final class SdkConfig {
    static boolean debug;
    static boolean initialized;
    static boolean onlyWifi;
    static String pageStartTimestamp;
    static long pageStartTime;
    static long pageEndTime;
    static double longitude;
    static double latitude;
    static Context prevContext;
    static Context earlierContext;
    static String prevLink;
    static String earlierLink;
    static final Map<String, SelvezoContent> extras = new ConcurrentHashMap<>();
    static SelvezoUser currentUser;
    static String reportUrl;
    static String errorUrl;
    /** Seconds without a page before a new session starts. */
    static int sessionTimeout = 30;
    static volatile Context resumedContext;
}
