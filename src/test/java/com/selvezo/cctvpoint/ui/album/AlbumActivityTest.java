/*
 * Exercises the photo album screen under Robolectric, with server() called first so the album
 * loads from the stub server. One test pages through a three-photo album, long-presses a photo to
 * save it to the media store, shares it through the share dialog and toggles the collection star.
 * A second test points the server property at a port where the load fails and checks that share
 * and star still behave. A third test replaces the media store provider with one whose insert
 * returns null and expects the failure toast. Results are read from shared static state in
 * Collect, ShadowLog and ShadowToast, and each asynchronous load is polled with waitFor before
 * anything is asserted.
 */
package com.selvezo.cctvpoint.ui.album;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.utils.Collect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.selvezo.cctvpoint.TestSupport.server;
import static com.selvezo.cctvpoint.TestSupport.waitFor;
import static com.selvezo.cctvpoint.Taps.dialog;
import static com.selvezo.cctvpoint.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo album pages through its photos, saves one after a long press, shares and collects. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /**
     * The cast fails with ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(AlbumActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the message of the newest log entry tagged ShareSDK. With no such entry the index is
     * size() - 1 = -1, so the call throws rather than returning null.
     */
    private static String shared() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareSDK");
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * Runs the activity through create, start and resume with the link and title extras. The id
     * after the scheme, PHOA0002, is the one the share URL and Collect are checked against.
     */
    private static AlbumActivity open() {
        return Robolectric.buildActivity(AlbumActivity.class, new Intent()
                .putExtra("link", "app://PHOA0002").putExtra("title", "图集：看台上的球迷")).setup().get();
    }

    @Test
    public void albumPagesSavesSharesAndCollectsUnderItsLinkId() {
        // The stub server must be running before setup, because the album request starts while the
        // activity is created.
        server();
        final AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, new Intent()
                .putExtra("link", "app://PHOA0002").putExtra("title", "图集：看台上的球迷")).setup().get();
        // The total count is filled in only when the album data has arrived, so waiting on it
        // makes the later synchronous assertions valid.
        assertTrue(waitFor(() -> "3".equals(text(activity, R.id.total_num))));
        assertEquals("1", text(activity, R.id.current_num_tv));
        assertEquals("5120", text(activity, R.id.pv_num));
        assertEquals("赛前，球童在通道里排队。", text(activity, R.id.content));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp);
        // The counter and caption are asserted straight after the page change, with no wait, so
        // they must update on the same call.
        pager.setCurrentItem(1);
        assertEquals("2", text(activity, R.id.current_num_tv));
        assertEquals("进球后，看台一片沸腾。", text(activity, R.id.content));

        // Looks up the view whose id is 1 inside the pager, which is the photo the long press is
        // sent to.
        final ImageView photo = (ImageView) pager.findViewById(1);
        // The photo must have a drawable before the press, since the save works on a loaded
        // picture.
        assertTrue(waitFor(() -> photo.getDrawable() != null));
        // A long press is simulated as DOWN, then one second of main-looper time, then UP with the
        // same down time. One second is longer than the platform's long-press timeout, so the
        // pending long-click fires in between.
        long down = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photo.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // The long press is what reveals the save panel that the next click uses.
        assertTrue(activity.findViewById(R.id.img_save_layout).isShown());
        activity.findViewById(R.id.img_save).performClick();
        assertEquals("图片保存至相册", ShadowToast.getTextOfLatestToast());
        // the picture stands in the gallery, and the insert was not rolled back
        try (Cursor saved = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // One row means the single save inserted exactly one image into the external images
            // table.
            assertEquals(1, saved.getCount());
        }
        // Every MediaStore-tagged log line is checked, and its own text is used as the assertion
        // message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MediaStore")) {
            assertFalse(item.msg, item.msg.startsWith("Failed to insert image"));
        }

        activity.findViewById(R.id.iv_share).performClick();
        // Picks the share target by its label in the newest dialog.
        tap(dialog(), "朋友圈");
        assertTrue(waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        // The shared text is the title, then the caption of the current (second) photo, then a
        // share URL ending in the link's id.
        assertEquals("WechatMoments share: 图集：看台上的球迷 / 进球后，看台一片沸腾。 / http://api.media.example/share/html/tuji.html?id=PHOA0002",
                shared());

        ImageView collect = (ImageView) activity.findViewById(R.id.iv_collect);
        collect.performClick();
        // The collected entry keeps the URLs of all three photos, not only the photo on screen.
        assertTrue(Collect.hadAdded("PHOA0002"));
        assertEquals(3, Collect.checkCollectList().get(0).getImgUrlList().size());
        // After collecting, the star shows the star_gray resource. After removing the entry it
        // shows star2 again.
        assertEquals(R.mipmap.star_gray, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // Pending main-thread work from the first click is run before the second click, so the two
        // toggles do not overlap.
        shadowOf(Looper.getMainLooper()).idle();
        collect.performClick();
        assertFalse(Collect.hadAdded("PHOA0002"));
        assertTrue(Collect.checkCollectList().isEmpty());
        assertEquals(R.mipmap.star2, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anAlbumThatFailsToLoadSaysSoAndItsShareAndStarDoNotCrash() {
        server();
        // The shared server address is kept so it can be restored. This relies on server() having
        // set it, because System.setProperty rejects a null value.
        String saved = System.getProperty("cctvpoint.server");
        // Port 1 on the loopback address is used so that the album request fails.
        System.setProperty("cctvpoint.server", "http://127.0.0.1:1");
        AlbumActivity activity;
        try {
            activity = open();
        } finally {
            // Restoring the address in finally keeps later tests on the stub server even if setup
            // throws.
            System.setProperty("cctvpoint.server", saved);
        }
        assertTrue(waitFor(() -> "图集加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())));
        activity.findViewById(R.id.iv_share).performClick();
        tap(dialog(), "朋友圈");
        // Even with no album data, sharing still builds the URL from the link's id.
        assertTrue(waitFor(() -> shared().endsWith("tuji.html?id=PHOA0002")));
        ImageView collect = (ImageView) activity.findViewById(R.id.iv_collect);
        collect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A star click with no loaded album collects nothing and leaves the star2 icon in place.
        assertFalse(Collect.hadAdded("PHOA0002"));
        assertEquals(R.mipmap.star2, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aGalleryThatTakesNoPictureIsNotReportedAsSaved() {
        server();
        AlbumActivity activity = open();
        // The album is loaded before the provider is swapped, so only the save meets the broken
        // gallery.
        assertTrue(waitFor(() -> "3".equals(text(activity, R.id.total_num))));
        // the gallery answers the insert with no row
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // performClick runs the click listener even while the save panel is hidden, so no long
        // press is needed here.
        activity.findViewById(R.id.img_save).performClick();
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
    }
}
