/*
 * Looks up the start millis stored under eventCode+eventType. It queues an "event" report with the
 * stored start timestamp and the elapsed milliseconds, then clears both keys.
 */
package com.selvezo.analysis.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/** Ends an event that SelvezoAgent.onEventStart began under the same two strings. */
final class EventDurationTask implements Runnable {
    private final String eventCode;
    private final String eventType;
    private final Context context;

    EventDurationTask(String eventCode, String eventType, Context context) {
        this.eventCode = eventCode;
        this.eventType = eventType;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            SharedPreferences sp = AnalyticsUtils.prefs(context);
            // The strings are simply joined, so ("ab","c") and ("a","bc") share one key.
            String name = eventCode + eventType;
            long start = sp.getLong(name, 0);
            // 0 means no matching start was stored, so nothing is reported.
            if (start == 0) {
                return;
            }
            ReportBuilder.appendReport(context, "event", ReportBuilder.buildJson(context)
                    .put("event_code", eventCode).put("event_type", eventType)
                    .put("start_time", sp.getString(name + "CurTime", ""))
                    .put("duration", System.currentTimeMillis() - start));
            // Removal comes after the append, so if building or storing throws, the start is kept
            // for a later attempt.
            sp.edit().remove(name).remove(name + "CurTime").commit();
        } catch (Exception e) {
            AgentLog.error(e);
        }
    }
}
