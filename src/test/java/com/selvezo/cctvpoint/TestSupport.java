package com.selvezo.cctvpoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the local server, started once in-process on a free port, with the
 * settings that point the app at it (as ./start gives them), any media URL playing, and a
 * bounded wait that keeps the main looper going while network results arrive.
 */
public final class TestSupport {
    private static LocalServer server;

    private TestSupport() {
    }

    public static synchronized LocalServer server() {
        if (server == null) {
            try {
                server = new LocalServer(0, new File("stubs/server/data")).start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("cctvpoint.server", "http://127.0.0.1:" + server.port());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        HostRunner.playAnyMedia();
        return server;
    }

    /** Idles the main looper, 10 ms a turn, until the condition holds or 30 s have passed. */
    public static boolean waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(10);
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    return false;
                }
            }
        }
    }

    /** Starts, as the host would, the next activity that the app asked for. */
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
