/*
 * Robolectric tests for four screens reached from the My tab: the favourites list, the bookings
 * list, the feedback form and the about page. Favourites and bookings are put into the stores
 * behind Collect and Order before each screen is built, and the assertions then check both the
 * rows on screen and the stores. Feedback goes through the local server from TestSupport, and the
 * test compares the server's record of received texts. Every tap uses MyTabTest.tap, which idles
 * the main looper, so the list changes a tap causes are applied before the next assertion.
 */
package com.selvezo.cctvpoint;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvezo.cctvpoint.ui.live.module.LiveListEntity;
import com.selvezo.cctvpoint.ui.live.view.activity.VideoLiveDetailActivity;
import com.selvezo.cctvpoint.ui.my.activity.AboutActivity;
import com.selvezo.cctvpoint.ui.my.activity.MyCollectActivity;
import com.selvezo.cctvpoint.ui.my.activity.MyOrderActivity;
import com.selvezo.cctvpoint.ui.my.activity.ReportActivity;
import com.selvezo.cctvpoint.ui.my.adapter.CollectImgViewHolder;
import com.selvezo.cctvpoint.ui.my.adapter.CollectTextViewHolder;
import com.selvezo.cctvpoint.ui.my.adapter.CollectVideoViewHolder;
import com.selvezo.cctvpoint.ui.my.module.CollectEntity;
import com.selvezo.cctvpoint.ui.news.NewsDetailActivity;
import com.selvezo.cctvpoint.utils.Collect;
import com.selvezo.cctvpoint.utils.Order;
import com.selvezo.utils.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.LocalServer;

import static com.selvezo.cctvpoint.MyTabTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites, bookings, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    /**
     * TestSupport starts this server only once per JVM, so whatever earlier tests sent to it is
     * still in its records.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        // Called before every test, even though the server already exists, because each call also
        // re-applies HostRunner.playAnyMedia.
        server = TestSupport.server();
    }

    /**
     * Idles the main looper first, so adapter changes from the last tap or bind are laid out.
     * Without that, findViewHolderForAdapterPosition can return null or a stale holder.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Takes the next intent recorded by the shadow application, and each call consumes one. If
     * nothing was started, getNextStartedActivity returns null and the chained call throws, which
     * fails the test.
     */
    private static String nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static CollectEntity favourite(int type, String id, String title) {
        CollectEntity entity = new CollectEntity(type);
        entity.setId(id);
        entity.setLink("app://" + id);
        entity.setTitle(title);
        entity.setSource("体育频道");
        entity.setPv("1200");
        entity.setPhoto("http://img.example/pictures/p3.png");
        entity.setImgUrlList(new ArrayList<>(Arrays.asList("http://img.example/pictures/p1.png",
                "http://img.example/pictures/p2.png", "http://img.example/pictures/p4.png", "http://img.example/pictures/p5.png")));
        return entity;
    }

    /**
     * Returns the ids in the order Collect.checkCollectList gives them, so list comparisons below
     * also check the order.
     */
    private static List<String> favouriteIds() {
        List<String> ids = new ArrayList<>();
        for (CollectEntity entity : Collect.checkCollectList()) {
            ids.add(entity.getId());
        }
        return ids;
    }

    @Test
    public void favouritesListOpenDeleteOneAndDeleteAllAfterTheDialog() {
        Collect.addToCollect(favourite(1, "ARTI0001", "文章"));
        Collect.addToCollect(favourite(2, "VIDE0001", "视频"));
        Collect.addToCollect(favourite(3, "PHOA0001", "图集"));
        MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv);
        assertTrue(row(list, 0) instanceof CollectTextViewHolder);
        assertTrue(row(list, 1) instanceof CollectVideoViewHolder);
        assertTrue(row(list, 2) instanceof CollectImgViewHolder);
        // The count label comes from the size of imgUrlList: the 4 URLs from favourite() give
        // "4张".
        assertEquals("4张", ((TextView) row(list, 2).itemView.findViewById(R.id.img_num)).getText().toString());
        // Tapping the content of an article row opens NewsDetailActivity.
        tap(row(list, 0).itemView.findViewById(R.id.content));
        assertEquals(NewsDetailActivity.class.getName(), nextScreen());

        // The row's own delete button removes only that entry, from both the store and the
        // adapter, so the picture row moves up from position 2 to position 1.
        tap(row(list, 1).itemView.findViewById(R.id.delete));
        assertEquals(Arrays.asList("ARTI0001", "PHOA0001"), favouriteIds());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(row(list, 1) instanceof CollectImgViewHolder);

        // This R.id.delete belongs to the screen, not to a row, and deletes everything, but only
        // after a confirm dialog.
        View deleteAll = screen.findViewById(R.id.delete);
        assertEquals("全部删除", ((TextView) deleteAll).getText().toString());
        tap(deleteAll);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel must leave both remaining favourites in place.
        tap(dialog.findViewById(R.id.cancel_btn));
        assertEquals(2, favouriteIds().size());
        // Each tap opens a new dialog, so the latest dialog is fetched again rather than reusing
        // the cancelled one.
        tap(deleteAll);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        assertTrue(favouriteIds().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        // Once the list is empty, the empty-state view is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.collect_null_view).getVisibility());
    }

    @Test
    public void aReusedFavouriteRowShowsOnlyWhatItsNewEntryHas() {
        CollectEntity noPhoto = favourite(1, "ARTI0001", "无图文章");
        noPhoto.setPhoto("");
        Collect.addToCollect(noPhoto);
        Collect.addToCollect(favourite(1, "ARTI0002", "文章"));
        Collect.addToCollect(favourite(3, "PHOA0001", "图集"));
        CollectEntity onePicture = favourite(3, "PHOA0002", "单图图集");
        onePicture.setImgUrlList(new ArrayList<>(Arrays.asList("http://img.example/pictures/p1.png")));
        Collect.addToCollect(onePicture);
        MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv);
        // Position 0 is the article without a photo and position 2 is the album with four
        // pictures, so both holders start from the opposite case.
        RecyclerView.ViewHolder text = row(list, 0), pictures = row(list, 2);
        ImageView third = (ImageView) pictures.itemView.findViewById(R.id.img3);
        // Waits, up to 30 s, for the third picture to load. This way the null check below proves
        // that the rebinding cleared it, not that it never loaded.
        assertTrue(TestSupport.waitFor(() -> third.getDrawable() != null));
        // bound again to the next entry of their kind, as a scrolled list reuses its rows
        list.getAdapter().bindViewHolder(text, 1);
        list.getAdapter().bindViewHolder(pictures, 3);
        // The image view must be visible again after the rebinding, although the holder was first
        // bound to an entry with an empty photo.
        assertEquals(View.VISIBLE, text.itemView.findViewById(R.id.img).getVisibility());
        // The one-picture album has no third URL, so the third slot must have no drawable left
        // from the four-picture album.
        assertNull(third.getDrawable());
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).itemView.findViewById(R.id.live_list_title)).getText().toString();
    }

    @Test
    public void bookingsSortedByStartOpenAndCancel() {
        long now = System.currentTimeMillis();
        String json = "{'videolivelist':[{'id':'L3','title':'晚场','link':'videolive://LIVE0003','starttime':%d,'endtime':%d},"
                + "{'id':'L1','title':'早场','link':'videolive://LIVE0001','starttime':%d,'endtime':%d},"
                + "{'id':'L2','title':'午场','link':'videolive://LIVE0002','starttime':%d,'endtime':%d}]}";
        // String.format fills the %d pairs in the JSON's own order: L3 gets now + 3 h to now + 3.5
        // h, L1 gets now + 1 h to now + 1.5 h, and L2 gets now + 2 h to now + 2.5 h.
        LiveListEntity lives = JsonUtils.jsonToBean(String.format(json, now + 10800000, now + 12600000, now + 3600000, now + 5400000,
                now + 7200000, now + 9000000), LiveListEntity.class);
        for (LiveListEntity.VideolivelistBean live : lives.getVideolivelist()) {
            Order.addOrder(live);
        }
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.listview);
        assertEquals(Arrays.asList("早场", "午场", "晚场"), Arrays.asList(title(list, 0), title(list, 1), title(list, 2)));
        // Tapping a whole row opens the live detail screen.
        tap(row(list, 1).itemView);
        assertEquals(VideoLiveDetailActivity.class.getName(), nextScreen());

        // On a booked row, R.id.live_list_yiyuyue is the cancel button, labelled "取消". Row 0 is
        // L1.
        TextView cancel = (TextView) row(list, 0).itemView.findViewById(R.id.live_list_yiyuyue);
        assertEquals("取消", cancel.getText().toString());
        tap(cancel);
        assertEquals(2, Order.getOrderList().size());
        // the rest stay sorted by start, not in the stored order
        assertEquals(Arrays.asList("午场", "晚场"), Arrays.asList(title(list, 0), title(list, 1)));
        // Row 0 is now L2. Cancelling it leaves L3 as the only stored booking, which the next line
        // checks by id.
        tap(row(list, 0).itemView.findViewById(R.id.live_list_yiyuyue));
        assertEquals("L3", Order.getOrderList().get(0).getId());
        tap(row(list, 0).itemView.findViewById(R.id.live_list_yiyuyue));
        assertTrue(Order.getOrderList().isEmpty());
        // With the last booking gone, the empty-state view is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.live_list_null_view).getVisibility());
    }

    @Test
    public void feedbackNeedsTextThenReachesTheServer() {
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class).setup().get();
        int before = server.feedback().size();
        tap(screen.findViewById(R.id.report_ok));
        // An empty input is stopped in the app: a toast asks for text and nothing reaches the
        // server.
        assertEquals("请填写您的宝贵意见或建议", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.feedback().size());
        ((EditText) screen.findViewById(R.id.report_input)).setText("直播列表很好用");
        tap(screen.findViewById(R.id.report_ok));
        // Sending goes over the network, so both checks poll with waitFor, which runs the main
        // looper for up to 30 s.
        assertTrue(TestSupport.waitFor(() -> server.feedback().contains("直播列表很好用")));
        assertTrue(TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("提交成功")));
    }

    @Test
    public void feedbackThatCannotBeSentIsNotThanked() {
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.report_input)).setText("直播列表很好用");
        String saved = System.getProperty("cctvpoint.server");
        System.setProperty("cctvpoint.server", "http://127.0.0.1:1");
        try {
            tap(screen.findViewById(R.id.report_ok));
        } finally {
            // Restored in finally so that later tests reach the local server again, even if the
            // tap throws.
            System.setProperty("cctvpoint.server", saved);
        }
        // Only the failure toast may appear; the success toast from the test above must not.
        assertTrue(TestSupport.waitFor(() -> "提交失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("视点客户端", ((TextView) screen.findViewById(R.id.about_name)).getText().toString());
        assertEquals("V1.0.5", ((TextView) screen.findViewById(R.id.about_version)).getText().toString());
    }
}
