/*
 * Robolectric tests of MainActivity: the start-up splash and ad, the first-run guide, the top tabs
 * and sub-classes, the offline tip and retry, the cached nav, and the bottom bar. start(true)
 * stores the current version code under "VERSION_CODE" before building the activity, which keeps
 * the guide away. start(false) leaves it unset, so the guide shows. online switches the shadowed
 * active network off and back on. shownList and page locate the content that the `shown` checks
 * search.
 */
package com.selvezo.cctvpoint.ui.main.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.TestSupport;
import com.selvezo.cctvpoint.base.BaseAdapter;
import com.selvezo.cctvpoint.ui.main.view.adapter.IndexTopNavAdapter;
import com.selvezo.cctvpoint.ui.webview.WebViewActivity;
import com.selvezo.utils.AppUtils;
import com.selvezo.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static com.selvezo.cctvpoint.Taps.shown;
import static com.selvezo.cctvpoint.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the guide, the home navigation, the bottom bar and discover, on the shipped content. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The guide test shows that an unset or lower stored version brings the guide up, so most
     * tests pass true.
     */
    private static MainActivity start(boolean installedBefore) {
        TestSupport.server();
        if (installedBefore) {
            SPUtils.put("VERSION_CODE", AppUtils.getAppVersionCode());
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Remembers the NetworkInfo that was active at the first call so that online(true) can restore
     * it after online(false) cleared it.
     */
    private NetworkInfo connected;

    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Captured only when still null, that is before the first switch sets the active network
        // to null.
        connected = connected == null ? cm.getActiveNetworkInfo() : connected;
        shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
    }

    /** Empties the shown discover list and taps 发现 twice, which loads it again. */
    private static boolean aSecondTapRefreshesDiscover(ViewGroup bar, View frame) {
        // The same list reference is kept so that the refill is checked on the adapter that was
        // emptied.
        RecyclerView list = shownList(frame);
        ((BaseAdapter) list.getAdapter()).clean();
        list.getAdapter().notifyDataSetChanged();
        bar.getChildAt(2).performClick();
        bar.getChildAt(2).performClick();
        // The result is returned, not asserted, so each caller asserts that the refill happened.
        return waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    private static View page(MainActivity activity, int tab) {
        return ((IndexTopNavAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getItem(tab).getView();
    }

    private static RecyclerView shownList(View root) {
        // Depth-first search in child order: each child is tested before its own children are
        // searched. The first shown view with id swipe_target wins, or null comes back if there is
        // none. A match is cast to RecyclerView.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View child = ((ViewGroup) root).getChildAt(i);
            RecyclerView found = child.getId() == R.id.swipe_target && child.isShown() ? (RecyclerView) child : shownList(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void splashAdCountsDownItsTapOpensTheLinkAndSkipClosesItThenTheUpdateCheckRuns() throws Exception {
        MainActivity activity = start(true);
        View ad = activity.findViewById(R.id.startup_splash);
        // the ad picture loads while the start-up picture shows its second
        for (long end = System.currentTimeMillis() + 15000; ad.getTag() == null && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        TextView time = (TextView) activity.findViewById(R.id.time);
        assertTrue(waitFor(time::isShown));
        // The countdown starts at "3 跳过" and must reach "2 跳过" while the ad is still shown.
        assertEquals("3 跳过", time.getText().toString());
        assertTrue(waitFor(() -> "2 跳过".equals(time.getText().toString())));
        assertTrue(ad.isShown());

        ad.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://web.example/pages/event.html", link.getStringExtra("url"));

        // Tapping the countdown skips the ad. The splash must then hide, and an update dialog
        // showing "发现新版本 1.0.6" must come up.
        time.performClick();
        assertTrue(waitFor(() -> !activity.findViewById(R.id.splash_parent).isShown()));
        assertTrue(waitFor(() -> {
            Dialog update = ShadowDialog.getLatestDialog();
            return update != null && update.isShowing() && shown(update.getWindow().getDecorView(), "发现新版本 1.0.6") != null;
        }));
    }

    @Test
    public void guideShowsOnFirstRunAndAfterAVersionChangeAndItsLastPageClosesIt() {
        MainActivity first = start(false);
        ViewPager guide = (ViewPager) first.findViewById(R.id.guide_view);
        assertTrue(guide.isShown());
        // The guide has four pages. Index 3 is the last page, and it is set without animation so
        // the idle lays it out at once.
        assertEquals(4, guide.getAdapter().getCount());
        guide.setCurrentItem(3, false);
        shadowOf(getMainLooper()).idle();
        View last = null;
        // Keeps the last child, in child order, that has a click listener. That child is taken to
        // be the last page's closing view.
        for (int i = 0; i < guide.getChildCount(); i++) {
            last = guide.getChildAt(i).hasOnClickListeners() ? guide.getChildAt(i) : last;
        }
        last.performClick();
        assertFalse(first.findViewById(R.id.splash_parent).isShown());
        // Closing the guide stores the current version code, so the next start below shows no
        // guide.
        assertEquals(AppUtils.getAppVersionCode(), SPUtils.get("VERSION_CODE", 0));

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(next.findViewById(R.id.guide_view).isShown());

        // A stored version one lower than the app's counts as an update and brings the guide back.
        SPUtils.put("VERSION_CODE", AppUtils.getAppVersionCode() - 1);
        MainActivity updated = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager guide2 = (ViewPager) updated.findViewById(R.id.guide_view);
        assertTrue(guide2.isShown());
        guide2.setCurrentItem(3, false);
        // a left swipe on the last page closes it too, and later ones are the home page's again
        assertEquals(MotionEvent.ACTION_CANCEL, swipeLeft(updated).getAction());
        assertFalse(updated.findViewById(R.id.splash_parent).isShown());
        assertEquals(AppUtils.getAppVersionCode(), SPUtils.get("VERSION_CODE", 0));
        assertEquals(MotionEvent.ACTION_UP, swipeLeft(updated).getAction());
    }

    private static MotionEvent swipeLeft(MainActivity activity) {
        // A 400px leftward drag at y=400: down at x=600, move to 400 at +20 ms, up at 200 at +40
        // ms, all with one down time.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 400, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 400, 0));
        MotionEvent up = MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 400, 0);
        activity.dispatchTouchEvent(up);
        return up;
    }

    @Test
    public void tabsAndSubClassesFromTheNavLoadTheirCardsAndSetTheCropMode() {
        MainActivity activity = start(true);
        View tabs = activity.findViewById(R.id.top_tab);
        View subClasses = activity.findViewById(R.id.second_class_layout);
        assertTrue(waitFor(() -> shown(tabs, "资讯") != null && shown(subClasses, "热门") != null));
        assertTrue(waitFor(() -> shown(page(activity, 0), "新赛季今晚揭幕，八强名单出炉") != null));

        shown(tabs, "视频").performClick();
        assertTrue(waitFor(() -> shown(page(activity, 1), "决赛之夜：全场精彩回放") != null));
        // Opening the 视频 tab must set the static crop flag true, and the 图片 tab must set it false
        // again.
        assertTrue(C.CardType.IMG_CENTER_CROP);
        shown(subClasses, "最新").performClick();
        assertTrue(waitFor(() -> shown(page(activity, 1), "最新视频 001：训练日记") != null));

        shown(tabs, "图片").performClick();
        assertTrue(waitFor(() -> shown(page(activity, 2), "图集：城市夜景") != null));
        assertNotNull(shown(subClasses, "体育"));
        assertFalse(C.CardType.IMG_CENTER_CROP);
    }

    @Test
    public void offlineWithNoCacheTheHomeShowsTheNetworkTipAndATapRetries() {
        // The network is switched off before the start, so the first nav load sees no connection.
        online(false);
        MainActivity activity = start(true);
        View state = activity.findViewById(R.id.state_layout);
        assertTrue(waitFor(() -> shown(state, "您的网络不给力，请点击重试") != null));
        // While the tip shows, the tab pages stay hidden.
        assertFalse(activity.findViewById(R.id.viewpager).isShown());

        online(true);
        // discover loads and refreshes before the top tabs have come
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.bottom_navigation_bar_item_container);
        View frame = activity.findViewById(R.id.layFrame);
        // Bottom child 2 is 发现. Its list must load even though the home nav failed.
        bar.getChildAt(2).performClick();
        assertTrue(waitFor(() -> shown(frame, "热门专题") != null));
        assertTrue(aSecondTapRefreshesDiscover(bar, frame));
        bar.getChildAt(0).performClick();
        // A tap on the state layout retries the nav load now that the network is back.
        state.performClick();
        assertTrue(waitFor(() -> shown(activity.findViewById(R.id.top_tab), "资讯") != null));
        assertNull(shown(state, "您的网络不给力，请点击重试"));
    }

    @Test
    public void theCachedNavGivesTheTabsOfflineAndWhenTheServerFails() {
        MainActivity online = start(true);
        assertTrue(waitFor(() -> shown(online.findViewById(R.id.top_tab), "资讯") != null));

        online(false);
        // A fresh activity started offline must still show the tabs the first start loaded.
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> shown(offline.findViewById(R.id.top_tab), "资讯") != null));
        online(true);

        String server = System.getProperty("cctvpoint.server");
        // Points the server property at port 1 on loopback so that the load fails. The finally
        // block restores the previous value for later tests.
        System.setProperty("cctvpoint.server", "http://127.0.0.1:1");
        try {
            MainActivity failing = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(waitFor(() -> shown(failing.findViewById(R.id.top_tab), "资讯") != null));
        } finally {
            System.setProperty("cctvpoint.server", server);
        }
    }

    @Test
    public void bottomBarSwitchesPagesDiscoverLoadsAndASecondTapRefreshesIt() {
        MainActivity activity = start(true);
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.bottom_navigation_bar_item_container);
        View frame = activity.findViewById(R.id.layFrame);
        TextView title = (TextView) activity.findViewById(R.id.topTitle);

        // Bottom children by index: 0 home, 1 直播, 2 发现, 3 我的. Each non-home tab sets the top
        // title, and home hides the title and shows the class layout.
        bar.getChildAt(2).performClick();
        assertTrue(waitFor(() -> shown(frame, "热门专题") != null));
        assertEquals("发现", title.getText().toString());
        assertFalse(activity.findViewById(R.id.index_top_class_layout).isShown());

        assertTrue(aSecondTapRefreshesDiscover(bar, frame));

        bar.getChildAt(3).performClick();
        assertEquals("我的", title.getText().toString());
        bar.getChildAt(1).performClick();
        assertEquals("直播", title.getText().toString());
        bar.getChildAt(0).performClick();
        assertTrue(activity.findViewById(R.id.index_top_class_layout).isShown());
        assertFalse(title.isShown());
    }
}
