package com.selvezo.analysis.sdk;

import android.content.Context;
import android.os.Process;

/**
 * Installs a handler that queues an uncaught exception ("sdk_error" when it passes through the
 * SDK, else "error"), then kills the process (KILL_PROGRESS) or hands over to the previous handler.
 */
final class CrashHandlerInstallTask implements Runnable {
    private final Context context;
    private final int progress;

    CrashHandlerInstallTask(Context context, int progress) {
        this.context = context;
        this.progress = progress;
    }

    @Override
    public void run() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    String trace = AnalyticsUtils.exceptionStackTrace(e);
                    ReportBuilder.appendReport(context, trace.contains("com.selvezo.analysis.sdk.") ? "sdk_error" : "error",
                            ReportBuilder.buildSdkErrorJson(context, trace));
                } catch (Exception ex) {
                    AgentLog.error(ex);
                }
                if (progress == SelvezoAgent.KILL_PROGRESS) {
                    Process.killProcess(Process.myPid());
                } else if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
