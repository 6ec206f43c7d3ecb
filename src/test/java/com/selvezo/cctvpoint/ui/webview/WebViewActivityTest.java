/*
 * Opens WebViewActivity from the Intent that Forward.startActivity returns for an http link. It
 * checks the loaded URL, the title bar and what LocalServer recorded: one page view on opening,
 * and one analytics report after the screen closes.
 */
package com.selvezo.cctvpoint.ui.webview;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.TestSupport;
import com.selvezo.cctvpoint.utils.Forward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page and page analytics: what a card's http link opens, and what the receiver gets. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String URL = "http://web.example/pages/news1.html";

    /**
     * Building from the returned Intent gives the activity the same extras the link routing sets;
     * setup() runs it to resumed.
     */
    private ActivityController<WebViewActivity> open() {
        Intent intent = Forward.startActivity(URL, "城市马拉松开跑", RuntimeEnvironment.getApplication(), null, false);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    @Test
    public void showsThePageAndTitleAndCountsTheView() {
        LocalServer server = TestSupport.server();
        // The count is read before opening and exactly one more is expected, so views recorded
        // earlier on that server do not affect the check.
        int before = server.pageViews(URL);
        WebViewActivity activity = open().get();
        assertEquals(URL, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("城市马拉松开跑", ((TextView) activity.findViewById(R.id.topLeftTitle)).getText().toString());
        assertTrue(TestSupport.waitFor(() -> server.pageViews(URL) == before + 1));
    }

    @Test
    public void theScreenItsContentAndItsTimeReachTheAnalyticsReceiverWhenItCloses() {
        LocalServer server = TestSupport.server();
        ActivityController<WebViewActivity> page = open();
        page.pause().stop().destroy();
        // In the JSON text the slashes of cur_link are escaped as \/, and duration is only checked
        // to be present, not for its value.
        assertTrue(TestSupport.waitFor(() -> server.analytics().stream().anyMatch(r -> r.startsWith("{\"type\":\"page\"")
                && r.contains("\"cur_page\":\"" + WebViewActivity.class.getName() + "\"")
                && r.contains("\"content_type\":\"H5\"") && r.contains("\"cur_link\":\"http:\\/\\/web.example\\/pages\\/news1.html\"")
                && r.contains("\"content_name\":\"城市马拉松开跑\"") && r.contains("\"duration\":"))));
    }
}
