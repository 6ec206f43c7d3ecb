/*
 * Runnable that closes the current page record, uploads cached reports, and then starts timing a
 * new page for the same context.
 */
package com.selvezo.analysis.sdk;

import android.content.Context;

final class TrackerTask implements Runnable {
    private final Context context;

    TrackerTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
    	PageTracker.end(this.context);
    	PageTracker.upload(this.context);
    	PageTracker.start(this.context);
    }
}
