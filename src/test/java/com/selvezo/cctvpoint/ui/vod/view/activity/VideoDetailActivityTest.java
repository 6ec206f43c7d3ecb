package com.selvezo.cctvpoint.ui.vod.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.utils.Collect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.selvezo.cctvpoint.TestSupport.server;
import static com.selvezo.cctvpoint.TestSupport.startNext;
import static com.selvezo.cctvpoint.TestSupport.waitFor;
import static com.selvezo.cctvpoint.Taps.dialog;
import static com.selvezo.cctvpoint.Taps.tap;
import static com.selvezo.cctvpoint.Taps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A video link's detail, its inline player (card 310) and the related cards. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    @Test
    public void videoCardPlaysSwitchesRateCollectsSharesAndRelatedCardsOpen() {
        server();
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("link", "app://VIDE0001")).setup().get();
        final View video = activity.findViewById(R.id.recyclerView_video);
        final View list = activity.findViewById(R.id.recyclerView_list);
        // The related list showing 赛后采访 marks the page as loaded; only then is the first child of
        // the video list taken as the card.
        assertTrue(waitFor(() -> withText(list, "赛后采访") != null));
        View card = ((ViewGroup) video).getChildAt(0);
        assertEquals("决赛之夜：全场精彩回放", ((TextView) card.findViewById(R.id.title2)).getText().toString());
        final PLVideoTextureView player = card.findViewById(R.id.videoView);
        assertTrue(waitFor(player::isPlaying));
        TextView rate = card.findViewById(R.id.rate);
        assertEquals("高清", rate.getText().toString());

        // The taps go clickView, screenChange, then rate; choosing 超清 must relabel the rate, show
        // cd_point and leave the player playing.
        card.findViewById(R.id.clickView).performClick();
        card.findViewById(R.id.screenChange).performClick();
        rate.performClick();
        tap(card, "超清");
        assertEquals("超清", rate.getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.cd_point).getVisibility());
        assertTrue(waitFor(player::isPlaying));
        // clickView is tapped again after onBackPressed, before the collect and share buttons are
        // used.
        activity.onBackPressed();

        card.findViewById(R.id.clickView).performClick();
        card.findViewById(R.id.collect).performClick();
        assertTrue(Collect.hadAdded("VIDE0001"));
        assertEquals(2, Collect.checkCollectList().get(0).getViewType());
        card.findViewById(R.id.share).performClick();
        tap(dialog(), "微信");
        // Platform.share logs platform, title, text and URL, so the newest entry holds the card's
        // title, its description and the share page for id VIDE0001.
        assertTrue(waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("ShareSDK");
        assertEquals("Wechat share: 决赛之夜：全场精彩回放 / 九十分钟的较量，一次看完。 / http://api.example/share/html/shipin.html?id=VIDE0001",
                shares.get(shares.size() - 1).msg);

        // A related row opens a new VideoDetailActivity, whose own video card shows that item's
        // longer title.
        tap(list, "赛后采访");
        VideoDetailActivity related = startNext(VideoDetailActivity.class);
        final View relatedVideo = related.findViewById(R.id.recyclerView_video);
        assertTrue(waitFor(() -> withText(relatedVideo, "赛后采访：我们做到了") != null));
    }
}
