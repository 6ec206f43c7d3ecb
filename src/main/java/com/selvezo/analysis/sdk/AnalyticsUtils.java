/*
 * Shared helpers for the analytics SDK: the SDK's private preferences, timestamps, session
 * renewal, network checks and the periodic submit timer. refreshSession compares the current time
 * with SdkConfig.pageEndTime to decide on a new session id. startTimer reads submitPeriod only
 * when it creates a timer, so a period set by updateSubmitFrequency applies after stopTimer and
 * startTimer. Both timer methods are synchronized on the class and share one timer field, so at
 * most one timer exists.
 */
package com.selvezo.analysis.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

final class AnalyticsUtils {
    private static long submitPeriod = 60000;
    private static Timer timer;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("SELVEZO_SHARED_PREFERENCES", Context.MODE_PRIVATE);
    }

    static String getCurrentTimestamp() {
        // A new formatter per call keeps threads from sharing a SimpleDateFormat, which is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Starts a new session when there is none or the last page ended more than sessionTimeout ago. */
    static void refreshSession(Context context) {
        SharedPreferences sp = prefs(context);
        // Example: with sessionTimeout 30, a page that ended 45000 ms ago exceeds 30000 ms and
        // starts a new session, while 20000 ms keeps the old one.
        if (sp.getString("session_id", "").isEmpty()
                || System.currentTimeMillis() - SdkConfig.pageEndTime > SdkConfig.sessionTimeout * 1000L) {
            sp.edit().putString("session_id", UUID.randomUUID().toString())
                    .putString("session_start_time", getCurrentTimestamp()).commit();
        }
    }

    static String exceptionStackTrace(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    private static NetworkInfo activeNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    static String getCurrentPage(Context context) {
        return context == null ? "" : context.getClass().getName();
    }

    /** Submits every minute on Wi-Fi, every five minutes otherwise. */
    static void updateSubmitFrequency(Context context) {
        submitPeriod = isWifi(context) ? 60000 : 300000;
    }

    /** The submit timer: while the app is in the foreground it cuts the open page, uploads and starts it again. */
    static synchronized void startTimer() {
        if (timer == null) {
            // A daemon timer thread does not keep the process alive by itself.
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // resumedContext is read at each tick, so the task uses whichever screen is
                    // resumed then.
                    SelvezoAgent.singleThreadExecutor.execute(new TrackerTask(SdkConfig.resumedContext));
                }
            }, submitPeriod, submitPeriod);
        }
    }

    static synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot schedule again, so clearing the field lets the next
            // startTimer build a fresh one.
            timer = null;
        }
    }
}
