// Stand-in for xUtils 2's com.lidroid.xutils.http.HttpHandler: a running request that can be
// cancelled; a cancelled request stops and calls back no more.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
