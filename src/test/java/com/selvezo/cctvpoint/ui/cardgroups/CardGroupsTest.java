/*
 * Tests card-group lists under Robolectric against the stub server. Screens are reached either
 * through the intent Forward.startActivity builds or through the first tab of MainActivity. Rows
 * are read by having the list's own adapter create and bind a holder for every position, and their
 * TextView texts are flattened into "|"-joined strings that the assertions search. The tests cover
 * paging, recommend-mode pull merging and caches, category tabs, each card style's holder class
 * and tap target, re-binding recycled rows through bind(), and the up-pull data source. Tests that
 * point the server property at a LocalServer over a temporary folder restore the property and
 * RecommendDownPullData.cacheEntity in finally.
 */
package com.selvezo.cctvpoint.ui.cardgroups;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.TestSupport;
import com.selvezo.cctvpoint.base.BaseDataSource;
import com.selvezo.cctvpoint.base.BaseViewHolder;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.CardGroupsDataSource;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.local.CardGroupsLocalDataSource;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.remote.CardGroupsRemoteDataSource;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.repository.RecommendDownPullData;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.repository.RecommendUpPullData;
import com.selvezo.cctvpoint.ui.cardgroups.view.activity.CardGroupsActivity;
import com.selvezo.cctvpoint.ui.cardgroups.view.adapter.CardGroupsAdapter;
import com.selvezo.cctvpoint.ui.cardgroups.view.fragment.CardGroupsFragment;
import com.selvezo.cctvpoint.ui.main.view.activity.MainActivity;
import com.selvezo.cctvpoint.ui.main.view.adapter.IndexTopNavAdapter;
import com.selvezo.cctvpoint.utils.CardGroups;
import com.selvezo.cctvpoint.utils.Forward;
import com.selvezo.utils.AppUtils;
import com.selvezo.utils.JsonUtils;
import com.selvezo.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import server.LocalServer;

import static com.selvezo.cctvpoint.Taps.shown;
import static com.selvezo.cctvpoint.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Card lists (paging, recommend mode, every style, taps) and card group pages. */
@RunWith(RobolectricTestRunner.class)
public class CardGroupsTest {

    /**
     * Builds the activity from the same intent the app builds for the link, then runs it to
     * resumed.
     */
    private static CardGroupsActivity open(String link, String title) {
        TestSupport.server();
        Intent intent = Forward.startActivity(link, title, RuntimeEnvironment.getApplication(), null, false);
        return Robolectric.buildActivity(CardGroupsActivity.class, intent).setup().get();
    }

    /** The home page's recommend list (its first tab), once it shows its first load. */
    private static View home() {
        TestSupport.server();
        // Stores the running app's version code under VERSION_CODE before MainActivity is created
        // and reads it.
        SPUtils.put("VERSION_CODE", AppUtils.getAppVersionCode());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The first tab's list is found through the pager adapter's fragment. Reaching 23 rows is
        // what marks its first load as shown.
        assertTrue(waitFor(() -> count(((IndexTopNavAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.swipe_target)) == 23));
        return ((IndexTopNavAdapter) pager.getAdapter()).getItem(0).getView();
    }

    /**
     * Answers 0 while the list has no adapter, so waitFor can poll before the fragment attaches
     * one.
     */
    private static int count(View list) {
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Every row of the list, made and bound as the list makes and binds it. */
    private static List<RecyclerView.ViewHolder> rows(View view) {
        RecyclerView list = (RecyclerView) view;
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            rows.add(row);
        }
        return rows;
    }

    /**
     * Walks the view tree depth first and appends each TextView's text followed by "|". For
     * example, a group holding TextViews "A" and "B" gives "A|B|". TextView subclasses count as
     * well.
     */
    private static String texts(View view) {
        String text = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    private static String all(View list) {
        StringBuilder all = new StringBuilder();
        for (RecyclerView.ViewHolder row : rows(list)) {
            all.append(texts(row.itemView));
        }
        return all.toString();
    }

    /**
     * Counts occurrences by splitting; the limit of -1 keeps trailing empty pieces. For example,
     * "a|x|x" split on "x" gives ["a|", "|", ""], so the count is 3 - 1 = 2. The part is treated
     * as a regex.
     */
    private static int times(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    /**
     * Returns the view itself if it has a click listener. Otherwise it returns the first
     * descendant with one, in depth-first child order, or null if there is none. The loop stops
     * descending as soon as the view has a listener.
     */
    private static View clickable(View view) {
        for (int i = 0; !view.hasOnClickListeners() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view.hasOnClickListeners() ? view : null;
    }

    @Test
    public void aNormalListPagesByTwentyEndsWithTheNoMoreDataRowAndAPullStartsOver() {
        CardGroupsActivity activity = open("app://VIDEONEW", "最新");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        // The first page holds 20 items and no end row yet.
        assertTrue(waitFor(() -> count(list) == 20));
        assertFalse(all(list).contains("没有更多了"));
        // Scrolling to the last of the 20 rows is what starts the load of the next page.
        list.scrollToPosition(19);
        // 26 rows is the 20 from the first page plus the rest. The next assertion expects video
        // 025 among them and the no-more-data row last.
        assertTrue(waitFor(() -> count(list) == 26));
        String rows = all(list);
        assertTrue(rows.contains("最新视频 025") && rows.endsWith("没有更多了|"));

        ((SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        // A refresh drops back to 20 rows, so the pull replaces the list instead of appending to
        // it.
        assertTrue(waitFor(() -> count(list) == 20));
    }

    @Test
    public void pullingDownMergesNewRecommendationsOnceEachAndLoadMoreBringsOlderOnes() {
        View page = home();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) page.findViewById(R.id.swipeToLoadLayout);
        TextView notice = (TextView) page.findViewById(R.id.recommendUpdateRow);
        assertFalse(all(list).contains("新推荐"));

        swipe.setRefreshing(true);
        // The first pull is done once the notice is visible and the third new item is listed.
        assertTrue(waitFor(() -> notice.isShown() && all(list).contains("新推荐 003")));
        // the pull answers three new groups and one already on top: it tells of three
        assertEquals("成功为您推荐3条新内容", notice.getText().toString());
        // The second pull brings items 004 to 006. Any item answered again must not be added
        // twice.
        swipe.setRefreshing(true);
        assertTrue(waitFor(() -> all(list).contains("新推荐 006")));
        String rows = all(list);
        // Each of the six new items appears exactly once across the two merged pulls.
        for (int n = 1; n <= 6; n++) {
            assertEquals(1, times(rows, "新推荐 00" + n));
        }
        int banners = 0;
        // Exactly one row of view type 301 survives the two merges.
        for (RecyclerView.ViewHolder row : rows(list)) {
            banners += row.getItemViewType() == 301 ? 1 : 0;
        }
        assertEquals(1, banners);
        // The notice keeps reporting three, the count of new groups from the latest pull.
        assertEquals("成功为您推荐3条新内容", notice.getText().toString());

        // Loading from the end appends older items without repeating the first recommended video.
        // The end row comes last.
        list.scrollToPosition(count(list) - 1);
        assertTrue(waitFor(() -> all(list).contains("推荐视频 021")));
        rows = all(list);
        assertEquals(1, times(rows, "推荐视频 001"));
        assertTrue(rows.contains("推荐阅读 028") && rows.endsWith("没有更多了|"));
    }

    @Test
    public void offlineTheRecommendListComesFromTheUpPullCache() {
        View page = home();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.swipe_target);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the refresh must be answered from the up-pull cache. The 20 rows
        // start with that cache's first video.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((SwipeToLoadLayout) page.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        assertTrue(waitFor(() -> count(list) == 20 && all(list).startsWith("推荐视频 001")));
    }

    @Test
    public void aCardGroupPageKeepsItsCategoryTabsOnTopAndATabReloadsTheList() {
        CardGroupsActivity activity = open("app://TOPIC0001", "专题：年度回顾");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        View tabs = activity.findViewById(R.id.fixedRecyclerView);
        assertTrue(waitFor(() -> all(list).contains("年度回顾：冠军之路")));
        assertEquals("专题：年度回顾", ((TextView) activity.findViewById(R.id.topLeftTitle)).getText().toString());
        // The fixed list above the main list carries the three category tabs.
        assertEquals("全部|赛事|访谈|", all(tabs));

        // Clicking a tab reloads the main list with that tab's groups, replacing the earlier ones.
        shown(tabs, "赛事").performClick();
        assertTrue(waitFor(() -> all(list).contains("赛事：半决赛全场回放")));
        assertFalse(all(list).contains("年度回顾"));
        // The tab list still holds a single row, so the tabs were not added again by the reload.
        assertEquals(1, count(tabs));
    }

    @Test
    public void everyCardStyleDrawsAndATapOpensItsLink() throws Exception {
        // A TreeSet sorts the styles, so the final string comparison does not depend on the order
        // of the pages.
        TreeSet<Integer> styles = new TreeSet<>();
        for (String id : new String[]{"NEWS", "FAXIAN", "PHOTO", "VIDEOHOT", "TOPIC0001", "ARTI0001"}) {
            CardGroupsActivity activity = open("app://" + id, id);
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
            assertTrue(waitFor(() -> count(list) > 0));
            // Reads the JSON the stub server answers for this page, so each tapped link can be
            // checked against the data.
            String data = new String(Files.readAllBytes(Paths.get("stubs/server/data/cardgroups", id + ".json")), StandardCharsets.UTF_8);
            // Rows of the fixed header list come first, followed by the main list's rows.
            List<RecyclerView.ViewHolder> rows = rows(activity.findViewById(R.id.fixedRecyclerView));
            rows.addAll(rows(list));
            for (RecyclerView.ViewHolder row : rows) {
                int style = row.getItemViewType();
                styles.add(style);
                // Each style's holder class is CardGroups plus the style number. Style 4 reuses
                // CardGroups204, and 100000 is the NotMoreData row.
                assertEquals(style == 4 ? "CardGroups204" : style == 100000 ? "NotMoreData" : "CardGroups" + style,
                        row.getClass().getSimpleName());
                // The row is measured at exactly 1080 px wide with height spec 0, which is
                // UNSPECIFIED, so its natural height must be positive.
                row.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
                assertTrue(style + " draws nothing", row.itemView.getMeasuredHeight() > 0);
                View tap = clickable(row.itemView);
                // Rows with no listener are skipped, and so are styles 309, 310 and 315.
                if (tap == null || Arrays.asList(309, 310, 315).contains(style)) {
                    continue;
                }
                tap.performClick();
                // getNextStartedActivity also removes the intent from the queue, so each tap is
                // checked on its own.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                String link = next.getStringExtra("link");
                assertTrue(style + " opened " + link, data.contains(link));
                // The last segment of the started class name must equal what screen() maps the
                // link to. The link is used as the assertion message.
                assertEquals(link, screen(link), next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            }
        }
        // All 17 styles must have been drawn across the six pages.
        assertEquals("[3, 4, 5, 6, 204, 301, 302, 307, 308, 309, 310, 313, 314, 315, 316, 317, 100000]", styles.toString());
    }

    /** Binds the group (JSON) to the row as the list's adapter binds a recycled row; a null row is made and laid out first. */
    private static RecyclerView.ViewHolder bind(RecyclerView.ViewHolder row, String group) {
        // Makes a new adapter on every call. With no row, a topic activity is opened only to
        // supply a context. Otherwise the row's own context is reused, as a recycled holder would
        // be.
        CardGroupsAdapter adapter = new CardGroupsAdapter(row == null ? open("app://TOPIC0001", "专题") : row.itemView.getContext(), "cardgroups");
        adapter.addData(JsonUtils.jsonToBean(group, CardGroupsEntity.CardGroupsBean.class));
        if (row == null) {
            // With no parent, the row is then measured and laid out at 1080 px by hand, so later
            // checks see sized views.
            row = adapter.createViewHolder(null, adapter.getItemViewType(0));
            row.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
            row.itemView.layout(0, 0, 1080, row.itemView.getMeasuredHeight());
        }
        // The cast requires that a passed-in row was made by a CardGroupsAdapter.
        adapter.bindViewHolder((BaseViewHolder) row, 0);
        return row;
    }

    @Test
    public void aRecycledTabRowShowsItsTabsOnce() {
        String tabs = "{style: 315, cards: [{title: '全部', link: 'app://TOPIC0001'}, {title: '赛事', link: 'app://TOPIC0002'}, {title: '访谈', link: 'app://TOPIC0003'}]}";
        // Binding the same tab group twice into one row must still list each tab once.
        assertEquals("全部|赛事|访谈|", texts(bind(bind(null, tabs), tabs).itemView));
    }

    @Test
    public void aRecycledTitleRowWithoutALinkOpensNothing() {
        // The row is first bound with a link and then with none. Its click must then start
        // nothing.
        bind(bind(null, "{style: 313, title: '热门专题', link: 'app://TOPIC0002'}"), "{style: 313, title: '相关阅读'}").itemView.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRecycledPictureRowShowsNoEarlierPicture() {
        String photo = "{thumb: 'http://img.example/pictures/p%d.png'}";
        // %d in the template gives pictures p1 to p3 for a three-picture card.
        RecyclerView.ViewHolder row = bind(null, "{style: 204, cards: [{title: '三图', photoList: [" + String.format(photo, 1) + ", "
                + String.format(photo, 2) + ", " + String.format(photo, 3) + "]}]}");
        ImageView third = (ImageView) row.itemView.findViewById(R.id.img3);
        // Waits until the third picture has actually loaded, so the next assertion proves it is
        // cleared.
        assertTrue(waitFor(() -> third.getDrawable() != null));
        bind(row, "{style: 204, cards: [{title: '一图', photoList: [" + String.format(photo, 4) + "]}]}");
        // Re-binding with one photo empties the third picture straight away, with no wait.
        assertNull(third.getDrawable());
        ImageView first = (ImageView) row.itemView.findViewById(R.id.img1);
        // A card with no photo list also clears the first picture.
        bind(row, "{style: 204, cards: [{title: '无图'}]}");
        assertNull(first.getDrawable());
    }

    @Test
    public void anArticleWithAVideoButNoPhotoShowsTheVideo() {
        View row = bind(null, "{style: 309, cards: [{title: '无图', content: '<p>正文</p><video src=\"http://video.example/opening_sd.mp4,"
                + "http://video.example/opening_hd.mp4,http://video.example/opening_cd.mp4\"></video>'}]}").itemView;
        // With no photo, the video in the content makes the content layout hold two children.
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.content_layout)).getChildCount());
    }

    @Test
    public void aFailedLoadWhileOnlineSaysThereIsNoData() {
        CardGroupsActivity activity = open("app://VIDEONEW", "最新");
        assertTrue(waitFor(() -> count(activity.findViewById(R.id.swipe_target)) == 20));
        // what the presenter shows when the server answers succeed 0
        ((CardGroupsFragment) activity.getSupportFragmentManager().getFragments().get(0)).showCardGroupsData(null);
        assertEquals("暂无数据", ((TextView) activity.findViewById(R.id.state_text)).getText().toString());
        assertFalse(activity.findViewById(R.id.state_img).isShown());
    }

    @Test
    public void aFailedUpPullKeepsTheCachedCopy() {
        TestSupport.server();
        String params = CardGroups.getParams("cardgroups", "INDEX", 20, 1, "");
        // A one-element array lets the anonymous callback store its result.
        CardGroupsEntity[] got = new CardGroupsEntity[1];
        BaseDataSource.LoadDataCallback keep = new BaseDataSource.LoadDataCallback() {
            @Override
            public void onSuccess(Object object) {
                got[0] = (CardGroupsEntity) object;
            }

            @Override
            public void onOtherInfo(int type, Object object) {
            }
        };
        CardGroupsDataSource local = CardGroupsLocalDataSource.getInstance(RuntimeEnvironment.getApplication());
        // A real remote fetch through RecommendUpPullData fills the local cache first.
        new RecommendUpPullData(CardGroupsRemoteDataSource.getInstance(), local).getRemoteData(params, keep);
        assertTrue(waitFor(() -> got[0] != null && got[0].getSucceed() == 1));
        CardGroupsDataSource failing = new CardGroupsDataSource() {
            @Override
            public void loadNormalData(String params, BaseDataSource.LoadDataCallback callback) {
            }

            @Override
            public void loadRecommendUpPullData(String params, BaseDataSource.LoadDataCallback callback) {
                // This source always answers succeed 0, which plays the part of a failed up-pull.
                callback.onSuccess(JsonUtils.jsonToBean("{succeed: 0}", CardGroupsEntity.class));
            }

            @Override
            public void loadRecommendDownPullData(String params, BaseDataSource.LoadDataCallback callback) {
            }
        };
        new RecommendUpPullData(failing, local).getRemoteData(params, keep);
        // The result is asserted with no wait, so the failing fetch and the local read must both
        // deliver before returning. The cache still holds the 20 groups from the first fetch.
        local.loadRecommendUpPullData(params, keep);
        assertEquals(20, got[0].getCardgroups().size());
    }

    @Test
    public void aNewRecommendationWhoseIdIsPartOfAnEarlierOneCounts() throws Exception {
        // Builds a data folder containing only nav.json and an edited INDEX.json for a private
        // server.
        File data = Files.createTempDirectory("down").toFile();
        new File(data, "cardgroups").mkdir();
        Files.copy(Paths.get("stubs/server/data/nav.json"), new File(data, "nav.json").toPath());
        String index = new String(Files.readAllBytes(Paths.get("stubs/server/data/cardgroups/INDEX.json")), StandardCharsets.UTF_8);
        // the second pull's first new group has the id DOWN00, the start of the first pull's DOWN001
        index = index.replace("\"id\": \"DOWN#N#\", \"style\": 5", "\"id\": \"DOWN00\", \"style\": 5");
        Files.write(new File(data, "cardgroups/INDEX.json").toPath(), index.getBytes(StandardCharsets.UTF_8));
        TestSupport.server();
        String shared = System.getProperty("cctvpoint.server");
        // Port 0 lets LocalServer take any free port, and that port becomes the app's server
        // address.
        System.setProperty("cctvpoint.server", "http://127.0.0.1:" + new LocalServer(0, data).start().port());
        // The cached down-pull result is cleared before and after, so earlier pulls cannot affect
        // the merge.
        RecommendDownPullData.cacheEntity = null;
        try {
            View page = home();
            RecyclerView list = (RecyclerView) page.findViewById(R.id.swipe_target);
            SwipeToLoadLayout swipe = (SwipeToLoadLayout) page.findViewById(R.id.swipeToLoadLayout);
            swipe.setRefreshing(true);
            assertTrue(waitFor(() -> all(list).contains("新推荐 003")));
            swipe.setRefreshing(true);
            assertTrue(waitFor(() -> all(list).contains("新推荐 006")));
            // Item 004, the group with id DOWN00, is still shown and counted among the three. Its
            // id is therefore not taken as already present just because an earlier id starts with
            // it.
            assertTrue(all(list).contains("新推荐 004"));
            assertEquals("成功为您推荐3条新内容", ((TextView) page.findViewById(R.id.recommendUpdateRow)).getText().toString());
        } finally {
            System.setProperty("cctvpoint.server", shared);
            RecommendDownPullData.cacheEntity = null;
        }
    }

    /** The screen that each kind of link opens. */
    private static String screen(String link) {
        if (link.startsWith("http") || link.startsWith("app://VR")) {
            return link.contains("type=VR") || link.startsWith("app://VR") ? "UnityPlayerActivity" : "WebViewActivity";
        }
        return link.matches("app://VID[EA].*") ? "VideoDetailActivity" : link.startsWith("app://PHOA") ? "AlbumActivity"
                : link.matches("(app://ARTI|weixin://).*") ? "NewsDetailActivity"
                : link.startsWith("videolive://") ? "VideoLiveDetailActivity" : "CardGroupsActivity";
    }
}
