// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils: requests run with HttpURLConnection on a
// worker thread and call back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Reads the whole response body as UTF-8 text. */
    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        return run(method.name(), url, null, callBack);
    }

    /** Writes the response body to target (no resume, no rename), reporting (total, current). */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        return run("GET", url, new File(target), callBack);
    }

    private <T> HttpHandler<T> run(final String method, final String url, final File target,
                                   final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<>();
        post(handler, new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        // Each request gets its own new thread here, not a slot in the library's shared thread
        // pool.
        new Thread(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
                    }
                    final long total = conn.getContentLength();
                    OutputStream out;
                    if (target == null) {
                        out = new ByteArrayOutputStream();
                    } else {
                        target.getParentFile().mkdirs();
                        out = new FileOutputStream(target);
                    }
                    long current = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream o = out) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            // A cancel ends the request here with no callback at all, while the
                            // library's RequestCallBack gets onCancelled.
                            if (handler.isCancelled()) return;
                            o.write(buf, 0, n);
                            current += n;
                            if (target != null) {
                                final long now = current;
                                post(handler, new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onLoading(total, now, false);
                                    }
                                });
                            }
                        }
                    }
                    final Object result = target != null ? target
                            : new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8");
                    post(handler, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<>((T) result));
                        }
                    });
                } catch (final IOException e) {
                    post(handler, new Runnable() {
                        @Override
                        public void run() {
                            // The HttpException carries only a message in this stub, while the
                            // library's also carries the response status code.
                            callBack.onFailure(new HttpException(e.toString()), e.getMessage());
                        }
                    });
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
        return handler;
    }

    private static void post(final HttpHandler<?> handler, final Runnable r) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) r.run();
            }
        });
    }
}
