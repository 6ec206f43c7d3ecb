package com.selvezo.analysis.sdk;

import android.content.Context;

/**
 * Ends the paused screen's page. When no other screen has resumed since, the app has left the
 * foreground: the submit timer stops and the queue is uploaded now.
 */
final class ForegroundCheckTask implements Runnable {
    private final Context context;

    ForegroundCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SelvezoAgent.endPage(context);
        if (context == SdkConfig.resumedContext) {
            AnalyticsUtils.stopTimer();
            PageTracker.upload(context);
        }
    }
}
