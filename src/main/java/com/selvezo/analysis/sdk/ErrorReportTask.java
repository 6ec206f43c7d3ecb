/*
 * Queues an app-reported "error" report with the given code and message on the shared fields. It
 * goes into the same "error" queue as uncaught crashes recorded by CrashHandlerInstallTask.
 * Exceptions are logged, not rethrown.
 */
package com.selvezo.analysis.sdk;

import android.content.Context;

final class ErrorReportTask implements Runnable {
    private final Context context;
    private final String errorCode;
    private final String errorMessage;

    ErrorReportTask(Context context, String errorCode, String errorMessage) {
        this.context = context;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        try {
            ReportBuilder.appendReport(context, "error", ReportBuilder.buildJson(context)
                    .put("error_code", errorCode).put("error_message", errorMessage));
        } catch (Exception e) {
            AgentLog.error(e);
        }
    }
}
