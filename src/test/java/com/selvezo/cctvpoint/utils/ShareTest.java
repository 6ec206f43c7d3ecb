/*
 * Checks the share sheet from two screens, a news article and an untitled web page, plus a direct
 * share call that uses no sheet. The share helper taps the share button and a dialog row, waits
 * for a new toast reading 分享成功 and returns the newest ShareSDK log entry, which Platform.share
 * writes as "name share: title / text / url". The browser and mail rows are checked through the
 * Intent the application was asked to start next.
 */
package com.selvezo.cctvpoint.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.ui.news.NewsDetailActivity;
import com.selvezo.cctvpoint.ui.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.selvezo.cctvpoint.TestSupport.server;
import static com.selvezo.cctvpoint.TestSupport.waitFor;
import static com.selvezo.cctvpoint.Taps.dialog;
import static com.selvezo.cctvpoint.Taps.tap;
import static com.selvezo.cctvpoint.Taps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet hands each platform its texts through ShareSDK, opens the browser, mails web pages. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String ARTICLE = "http://api.media-share.example/share/html/tuwen.html?id=ARTI0001";
    private static final String PAGE = "http://pages.example/pages/event.html";

    /** What the platform got: "name share: title / text / url". */
    private static String share(Activity activity, String row) {
        // The toast count is taken before the tap so that a toast from an earlier share is not
        // mistaken for this one.
        final int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.share).performClick();
        tap(dialog(), row);
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() > toasts));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareSDK");
        // The newest entry is the one just written, since Platform.share logs exactly one line per
        // share.
        return logs.get(logs.size() - 1).msg;
    }

    private static Intent started(Activity activity) {
        // Robolectric records started activities instead of launching them; this takes the next
        // recorded one off that queue.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void articleSharesToEachPlatformAndOpensTheBrowser() {
        server();
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("link", "app://ARTI0001")).setup().get();
        final View list = activity.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> withText(list, "体育频道") != null));
        String texts = "新赛季今晚揭幕，八强名单出炉 / 八支球队进入淘汰赛，揭幕战门票售罄。";
        assertEquals("QQ share: " + texts + " / " + ARTICLE, share(activity, "QQ"));
        assertEquals("Wechat share: " + texts + " / " + ARTICLE, share(activity, "微信"));
        assertEquals("WechatMoments share: " + texts + " / " + ARTICLE, share(activity, "朋友圈"));
        assertEquals("SinaWeibo share: " + texts + ARTICLE + " / " + ARTICLE, share(activity, "微博"));

        activity.findViewById(R.id.share).performClick();
        // For an article the sheet hides the mail row and shows the browser row; the web page test
        // below expects the mail row shown.
        assertFalse(withText(dialog(), "邮件").isShown());
        assertTrue(withText(dialog(), "浏览器").isShown());
        tap(dialog(), "浏览器");
        Intent browser = started(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(ARTICLE, browser.getDataString());
    }

    @Test
    public void untitledWebPageSharesTheDefaultTitleAndMails() {
        server();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", PAGE).putExtra("title", "")).setup().get();
        // With an empty title extra, both title and text become 示例频道, and Weibo again gets the URL
        // joined straight onto the text.
        assertEquals("Wechat share: 示例频道 / 示例频道 / " + PAGE, share(activity, "微信"));
        assertEquals("SinaWeibo share: 示例频道 / 示例频道" + PAGE + " / " + PAGE, share(activity, "微博"));

        activity.findViewById(R.id.share).performClick();
        assertTrue(withText(dialog(), "邮件").isShown());
        tap(dialog(), "邮件");
        Intent mail = started(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("示例频道", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(PAGE, mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharingStraightToAPlatformWithoutTheSheetToastsItsSuccess() {
        final int toasts = ShadowToast.shownToastCount();
        // shareToPlatform(1) runs on Share.build() with only a title set and no activity on
        // screen, yet the success toast must still appear.
        Share.build().setShareTitle("标题").shareToPlatform(1);
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() > toasts));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
