package com.selvezo.analysis.sdk;

import android.content.Context;

/** Starts the resumed screen's page and uploads what the queue holds. */
final class CacheUploadTask implements Runnable {
    private final Context context;

    CacheUploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PageTracker.start(context);
        PageTracker.upload(context);
    }
}
