/*
 * Queues one "event" report that adds the event code, type and a count to the shared session, time
 * and user fields. Any exception while building or storing it is logged, and that report is not
 * queued.
 */
package com.selvezo.analysis.sdk;

import android.content.Context;

final class CountEventTask implements Runnable {
    private final Context context;
    private final String eventCode;
    private final String eventType;
    private final int trackCount;

    CountEventTask(Context context, String eventCode, String eventType, int trackCount) {
        this.context = context;
        this.eventCode = eventCode;
        this.eventType = eventType;
        this.trackCount = trackCount;
    }

    @Override
    public void run() {
        try {
            ReportBuilder.appendReport(context, "event", ReportBuilder.buildJson(context)
                    .put("event_code", eventCode).put("event_type", eventType).put("count", trackCount));
        } catch (Exception e) {
            AgentLog.error(e);
        }
    }
}
