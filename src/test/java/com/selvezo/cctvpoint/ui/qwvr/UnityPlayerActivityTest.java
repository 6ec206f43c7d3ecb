package com.selvezo.cctvpoint.ui.qwvr;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.TestSupport;
import com.selvezo.cctvpoint.ui.live.view.activity.VideoLiveDetailActivity;
import com.selvezo.cctvpoint.utils.Forward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.LocalServer;

import static com.selvezo.cctvpoint.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VR live entry and the VR player, for an http VR stream and an app://VR link. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * Compares whole messages, so a call with other arguments does not match; it looks through
     * every Unity entry logged so far, so the order of calls is not checked.
     */
    private static boolean unityGot(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void vrLivePlaysInTheVrPlayerThatSwitchesModeCountsAndClosesByItsBackButton() {
        LocalServer server = TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLiveDetailActivity.class)
                .putExtra("link", "videolive://VRLIVE01").putExtra("title", "");
        final VideoLiveDetailActivity live = Robolectric.buildActivity(VideoLiveDetailActivity.class, intent).setup().get();
        // live_info is waited for before any text is read, since it is not found right after
        // setup.
        assertTrue(waitFor(() -> live.findViewById(R.id.live_info) != null));
        assertEquals("正在直播", ((TextView) live.findViewById(R.id.live_info)).getText().toString());
        assertEquals("全景直播：决赛现场", ((TextView) live.findViewById(R.id.title2)).getText().toString());
        live.findViewById(R.id.player_icon).performClick();

        final UnityPlayerActivity vr = TestSupport.startNext(UnityPlayerActivity.class);
        assertTrue(waitFor(() -> server.vrClicks("VRLIVE01") == 1));
        assertTrue(waitFor(() -> unityGot("PlayerManager.PlayMediaURL(http://video.example/vr/live1.m3u8)")));
        // ChangeVRMode is checked without waitFor, so it must already be logged when the click
        // returns, together with the icon swap to vr_close.
        vr.findViewById(R.id.vrIv).performClick();
        assertEquals(R.mipmap.vr_close, shadowOf(((ImageView) vr.findViewById(R.id.vrIv)).getDrawable()).getCreatedFromResId());
        assertTrue(unityGot("PlayerManager.ChangeVRMode()"));
        vr.findViewById(R.id.backIv).performClick();
        assertTrue(waitFor(vr::isFinishing));
    }

    @Test
    public void appVrLinkOpensTheVrPlayer() {
        LocalServer server = TestSupport.server();
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        Forward.startActivity("app://VRVOD0001?type=VR&mode=2&live=0&id=VRVOD0001", "全景", card, null);
        TestSupport.startNext(UnityPlayerActivity.class);
        assertTrue(waitFor(() -> server.vrClicks("VRVOD0001") == 1));
        assertTrue(waitFor(() -> unityGot("LoadVRScene.StartPlayer(2_0)") && unityGot("PlayerManager.PlayMediaURL(app://VRVOD0001)")));
    }
}
