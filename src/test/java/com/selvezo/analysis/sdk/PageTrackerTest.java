/*
 * Checks that a page's reported duration leaves out time when no page was shown. Two web pages are
 * each opened and closed at once, three seconds apart. The report for the second must stay under
 * three seconds. Reports are read back from the local server's analytics records.
 */
package com.selvezo.analysis.sdk;

import android.content.Intent;

import com.selvezo.cctvpoint.TestSupport;
import com.selvezo.cctvpoint.ui.webview.WebViewActivity;
import com.selvezo.cctvpoint.utils.Forward;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

import static org.junit.Assert.assertTrue;

/** Page analytics: a page's duration is the time it showed. */
@RunWith(RobolectricTestRunner.class)
public class PageTrackerTest {
    /** The duration of the page report with that content name, or -1 while none has come. */
    private static long duration(LocalServer server, String name) throws Exception {
        // Records are searched in arrival order and the first entry with the name wins, so a
        // repeated content name yields the earlier report.
        for (String record : server.analytics()) {
            JSONArray data = new JSONObject(record).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                if (name.equals(data.getJSONObject(i).optString("content_name"))) {
                    return data.getJSONObject(i).getLong("duration");
                }
            }
        }
        return -1;
    }

    private static void showAndLeave(String title) {
        Intent intent = Forward.startActivity("http://web.example/pages/news1.html", title, RuntimeEnvironment.getApplication(), null, false);
        // setup() through destroy() runs the whole lifecycle in one go, so the page is shown and
        // left almost at once.
        Robolectric.buildActivity(WebViewActivity.class, intent).setup().pause().stop().destroy();
    }

    @Test
    public void theTimeInTheBackgroundIsNotCountedInTheNextPage() throws Exception {
        LocalServer server = TestSupport.server();
        showAndLeave("first");
        assertTrue(TestSupport.waitFor(() -> duration(server, "first") >= 0));
        // These three seconds pass with no page shown, so a second duration of 3000 or more would
        // mean they leaked into it.
        Thread.sleep(3000);
        showAndLeave("second");
        assertTrue(TestSupport.waitFor(() -> duration(server, "second") >= 0));
        assertTrue(duration(server, "second") < 3000);
    }
}
