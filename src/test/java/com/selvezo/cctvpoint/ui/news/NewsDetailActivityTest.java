/*
 * Robolectric tests of NewsDetailActivity and of favourites. open builds an activity with its link
 * in the "link" extra. html reads the markup a WebView piece last loaded. star reads which mipmap
 * the collect icon came from. The tests cover an article's pieces and its video, a video whose
 * last rate is empty, served through a LocalServer on edited data, a weixin link, and adding and
 * removing favourites by id across the article and video screens.
 */
package com.selvezo.cctvpoint.ui.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.ui.my.module.CollectEntity;
import com.selvezo.cctvpoint.ui.vod.view.activity.VideoDetailActivity;
import com.selvezo.cctvpoint.utils.Collect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.LocalServer;

import static com.selvezo.cctvpoint.TestSupport.server;
import static com.selvezo.cctvpoint.TestSupport.waitFor;
import static com.selvezo.cctvpoint.Taps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article's detail (card 309), its content pieces, and favourites kept by id (its share: ShareTest). */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    private static <T extends Activity> T open(Class<T> type, String link) {
        // setup() runs the lifecycle through resume, so the activity has started loading its link
        // before any assertion.
        return Robolectric.buildActivity(type, new Intent().putExtra("link", link)).setup().get();
    }

    private static String html(View piece) {
        // The piece is cast to WebView, so it must be one of the text pieces, not the video.
        return shadowOf((WebView) piece).getLastLoadDataWithBaseURL().data;
    }

    private static int star(Activity activity) {
        // The icon is compared by the resource id its drawable was created from: R.mipmap.star or
        // R.mipmap.star_red.
        return shadowOf(((ImageView) activity.findViewById(R.id.collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void articleShowsTextPicturesAndAVideoThatPlays() {
        server();
        NewsDetailActivity activity = open(NewsDetailActivity.class, "app://ARTI0001");
        final View list = activity.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> withText(list, "新赛季今晚揭幕，八强名单出炉") != null));
        ViewGroup content = list.findViewById(R.id.content_layout);
        // Three pieces are expected: a web piece with the text and pictures, the video, and the
        // text after the video.
        assertEquals(3, content.getChildCount());
        assertTrue(html(content.getChildAt(0)).contains("新赛季今晚八点揭幕"));
        assertTrue(html(content.getChildAt(0)).contains("<img src=\"http://img.example/pictures/p4.png\""));
        // the text after the video is a piece of its own, and the video starts in 高清
        assertEquals("<p>揭幕战由卫冕冠军对阵升班马，门票已经售罄。</p>", html(content.getChildAt(2)));
        assertEquals("高清", ((TextView) content.getChildAt(1).findViewById(R.id.rate)).getText().toString());
        final PLVideoTextureView player = content.getChildAt(1).findViewById(R.id.videoView);
        // Tapping the play icon must make the texture view report that it is playing.
        content.getChildAt(1).findViewById(R.id.player_icon).performClick();
        assertTrue(waitFor(player::isPlaying));
    }

    @Test
    public void videoWhoseLastRateIsEmptyStillShows() throws Exception {
        server();
        File data = Files.createTempDirectory("news").toFile();
        new File(data, "cardgroups").mkdir();
        // Copies the shipped ARTI0001 data with the "_cd" video URL cut out of its list, leaving
        // an empty last entry after the comma.
        String article = new String(Files.readAllBytes(new File("stubs/server/data/cardgroups/ARTI0001.json").toPath()), StandardCharsets.UTF_8)
                .replace(",http://video.example/opening_cd.mp4", ",");
        Files.write(new File(data, "cardgroups/ARTI0001.json").toPath(), article.getBytes(StandardCharsets.UTF_8));
        String shared = System.getProperty("cctvpoint.server");
        // LocalServer started on port 0 serves the edited directory. Its chosen port replaces the
        // server property until the finally block restores it.
        System.setProperty("cctvpoint.server", "http://127.0.0.1:" + new LocalServer(0, data).start().port());
        try {
            NewsDetailActivity activity = open(NewsDetailActivity.class, "app://ARTI0001");
            final View list = activity.findViewById(R.id.recyclerView);
            assertTrue(waitFor(() -> withText(list, "新赛季今晚揭幕，八强名单出炉") != null));
            View video = ((ViewGroup) list.findViewById(R.id.content_layout)).getChildAt(1);
            assertEquals("高清", ((TextView) video.findViewById(R.id.rate)).getText().toString());
            // With the last rate empty, the first rate still shows and the cdRateLayout is GONE.
            assertEquals(View.GONE, video.findViewById(R.id.cdRateLayout).getVisibility());
        } finally {
            System.setProperty("cctvpoint.server", shared);
        }
    }

    @Test
    public void weixinLinkShowsOnlyItsFirstGroup() {
        server();
        NewsDetailActivity activity = open(NewsDetailActivity.class, "weixin://WXAR0001");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> withText(list, "摄影师手记：追光的人") != null));
        // Only one group reaches the adapter for a weixin link.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void favouritesAreKeptAndRemovedByIdAcrossScreens() {
        server();
        NewsDetailActivity article = open(NewsDetailActivity.class, "app://ARTI0001");
        // The plain star shows before the content loads. The tap waits for "体育频道" to appear first.
        assertEquals(R.mipmap.star, star(article));
        assertTrue(waitFor(() -> withText(article.findViewById(R.id.recyclerView), "体育频道") != null));
        article.findViewById(R.id.collect).performClick();
        assertEquals(R.mipmap.star_red, star(article));

        VideoDetailActivity video = open(VideoDetailActivity.class, "app://VIDE0001");
        final View card = video.findViewById(R.id.recyclerView_video);
        assertTrue(waitFor(() -> card.findViewById(R.id.collect) != null));
        card.findViewById(R.id.collect).performClick();
        // Collecting the video alongside the article leaves two favourites.
        assertEquals(2, Collect.checkCollectList().size());

        NewsDetailActivity again = open(NewsDetailActivity.class, "app://ARTI0001");
        // Reopening the article shows the red star straight away, before its content has loaded.
        assertEquals(R.mipmap.star_red, star(again));
        assertTrue(waitFor(() -> withText(again.findViewById(R.id.recyclerView), "体育频道") != null));
        again.findViewById(R.id.collect).performClick();
        assertEquals(R.mipmap.star, star(again));
        assertFalse(Collect.hadAdded("ARTI0001"));
        // Removing by the article's id must leave exactly the video's entry, still carrying its id
        // and title.
        List<CollectEntity> left = Collect.checkCollectList();
        assertEquals(1, left.size());
        assertEquals("VIDE0001", left.get(0).getId());
        assertEquals("决赛之夜：全场精彩回放", left.get(0).getTitle());
    }
}
