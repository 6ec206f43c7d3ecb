/*
 * Queues one "event" report with the event code, type and a duration supplied by the caller, on
 * top of the shared fields. Unlike EventDurationTask, it measures nothing itself. Failures are
 * logged and that report is lost.
 */
package com.selvezo.analysis.sdk;

import android.content.Context;

final class DurationEventTask implements Runnable {
    private final Context context;
    private final String eventCode;
    private final String eventType;
    private final long eventDuration;

    DurationEventTask(Context context, String eventCode, String eventType, long eventDuration) {
        this.context = context;
        this.eventCode = eventCode;
        this.eventType = eventType;
        this.eventDuration = eventDuration;
    }

    @Override
    public void run() {
        try {
            ReportBuilder.appendReport(context, "event", ReportBuilder.buildJson(context)
                    .put("event_code", eventCode).put("event_type", eventType).put("duration", eventDuration));
        } catch (Exception e) {
            AgentLog.error(e);
        }
    }
}
