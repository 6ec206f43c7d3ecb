/*
 * Tests the live detail screen under Robolectric with native graphics on a fixed 360x640 dp xxhdpi
 * screen. Lives come either from the shipped stub data or from a one-live folder that serve()
 * writes and serves through a LocalServer. build() creates and resumes the screen, stores it in
 * the activity field and then points the server property back at the shared server, so a serve()
 * override lasts for a single build. open() also waits for the video view and keeps it in the
 * video field. Clock-driven behaviour is driven by advancing the main looper with idleFor, and
 * deadlines held in wall-clock milliseconds are waited out with Thread.sleep.
 */
package com.selvezo.cctvpoint.ui.live.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.TestSupport;
import com.selvezo.cctvpoint.module.player.MediaController;
import com.selvezo.cctvpoint.ui.live.view.fragment.LiveProgramFragment;
import com.selvezo.cctvpoint.ui.vod.view.activity.VideoDetailActivity;
import com.selvezo.cctvpoint.utils.Collect;
import com.selvezo.cctvpoint.utils.Forward;
import com.selvezo.cctvpoint.utils.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import server.LocalServer;

import static com.selvezo.cctvpoint.Taps.shown;
import static com.selvezo.cctvpoint.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The live detail (live, replay, countdown) and its swipe gestures, on the shipped lives. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoLiveDetailActivityTest {

    /**
     * Holds the most recently built screen. The view(), text() and marked() helpers all read from
     * it.
     */
    private VideoLiveDetailActivity activity;
    /**
     * Set only by open(). Tests that call build() alone leave it pointing at an earlier video or
     * null.
     */
    private PLVideoTextureView video;

    /** Creates and resumes the screen; a server that serve() gave is left for the shared one. */
    private ActivityController<VideoLiveDetailActivity> build(String id) {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLiveDetailActivity.class)
                .putExtra("link", "videolive://" + id).putExtra("title", "");
        ActivityController<VideoLiveDetailActivity> built = Robolectric.buildActivity(VideoLiveDetailActivity.class, intent).setup();
        activity = built.get();
        // The request has already been sent during setup, so the shared server address can be
        // restored right away.
        System.setProperty("cctvpoint.server", "http://127.0.0.1:" + TestSupport.server().port());
        return built;
    }

    /** Serves, for the next build, a data folder whose only live is this one. */
    private static void serve(String id, String json) throws Exception {
        // Writes videolive/<id>.json into a new temporary folder, so this live is the only data
        // that server has.
        File data = Files.createTempDirectory("live").toFile();
        new File(data, "videolive").mkdir();
        Files.write(new File(data, "videolive/" + id + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        TestSupport.server();
        // server() runs first, and the address is then overwritten, so the next build reaches this
        // folder's server.
        System.setProperty("cctvpoint.server", "http://127.0.0.1:" + new LocalServer(0, data).start().port());
    }

    private static String shipped(String id) throws Exception {
        return new String(Files.readAllBytes(new File("stubs/server/data/videolive/" + id + ".json").toPath()), StandardCharsets.UTF_8);
    }

    private void open(String id) {
        build(id);
        // The video view is looked for only after the detail has loaded, so the test waits for it
        // to appear.
        assertTrue(waitFor(() -> activity.findViewById(R.id.videoView) != null));
        video = (PLVideoTextureView) activity.findViewById(R.id.videoView);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void liveStreamPlaysWithItsControlsTabsAndShare() {
        open("LIVE0001");
        assertTrue(waitFor(() -> video.isPlaying()));
        // Tapping the video area shows the controls. A live stream shows the live time and not the
        // current position.
        view(R.id.clickView).performClick();
        assertTrue(view(R.id.bottomLayout).isShown());
        assertTrue(view(R.id.liveTime).isShown());
        assertFalse(view(R.id.curTime).isShown());

        // Pausing and resuming take effect at once, but a refresh restarts the stream
        // asynchronously.
        view(R.id.playPause).performClick();
        assertFalse(video.isPlaying());
        view(R.id.playPause).performClick();
        assertTrue(video.isPlaying());
        view(R.id.refresh).performClick();
        assertTrue(waitFor(() -> video.isPlaying()));

        view(R.id.rate).performClick();
        assertTrue(view(R.id.rateLayout).isShown());
        // Picking the standard rate updates the label straight away. The rate panel closes once
        // playback has resumed.
        view(R.id.sdRateLayout).performClick();
        assertEquals("标清", text(R.id.rate));
        assertTrue(waitFor(() -> video.isPlaying() && !view(R.id.rateLayout).isShown()));

        view(R.id.screenChange).performClick();
        // Going full screen requests landscape and hides the tabs. Back returns to portrait
        // instead of finishing.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertFalse(view(R.id.tabsLayout).isShown());
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(view(R.id.tabsLayout).isShown());
        assertFalse(activity.isFinishing());

        assertTrue(waitFor(() -> view(R.id.briefMore).isShown()));
        view(R.id.briefMore).performClick();
        // After expanding, the brief must be taller than three of its lines.
        assertTrue(waitFor(() -> view(R.id.brief).getHeight() > 3 * ((TextView) view(R.id.brief)).getLineHeight()));

        assertTrue(shown(view(R.id.frame), "半决赛全场回放") != null && shown(view(R.id.frame), "全景直播：决赛现场") != null);
        view(R.id.tab_right).performClick();
        // The programme tab marks the second programme, while the first row's mark is INVISIBLE
        // rather than GONE.
        assertTrue(waitFor(() -> marked("2.上半场")));
        assertEquals(View.INVISIBLE, ((View) shown(view(R.id.frame), "1.赛前热身").getParent()).findViewById(R.id.live_program_icon).getVisibility());

        view(R.id.clickView).performClick();
        view(R.id.share).performClick();
        // The share dialog's browser target starts an ACTION_VIEW intent with the live's share
        // URL.
        ShadowDialog.getLatestDialog().findViewById(R.id.browser).performClick();
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shared.getAction());
        assertEquals("http://share.example/share/html/share.html?id=LIVE0001", shared.getDataString());
    }

    /** Whether the programme row with this title carries the mark. */
    private boolean marked(String title) {
        // Finds the row holding the title text and reports whether that row's mark icon is shown.
        return ((View) shown(view(R.id.frame), title).getParent()).findViewById(R.id.live_program_icon).isShown();
    }

    @Test
    public void programmeMarkMovesWhenTheNextStartsInAnotherHour() throws Exception {
        // Rounds up to the next whole hour. For example, 14:37:12.500 becomes 15:00:00.000.
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        hour.add(Calendar.HOUR_OF_DAY, 1);
        // Both the pattern and the Calendar use the default time zone, so the times written into
        // the JSON match.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The lazy DOTALL match swaps the shipped programme array for two entries: one that began
        // ten minutes ago (600000 ms) and one at the next hour.
        serve("LIVE0001", shipped("LIVE0001")
                .replaceAll("(?s)\"cwprogram\": \\[.*?\\]", "\"cwprogram\": [{\"title\": \"第二轮\", \"beginTime\": \""
                        + format.format(new Date(System.currentTimeMillis() - 600000)) + "\"}, {\"title\": \"第三轮\", \"beginTime\": \""
                        + format.format(hour.getTime()) + "\"}]"));
        open("LIVE0001");
        view(R.id.tab_right).performClick();
        assertTrue(waitFor(() -> marked("1.第二轮")));
        // Starts are taken to the minute, so the mark moves within a minute after the next one's start.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(hour.getTimeInMillis() - System.currentTimeMillis() + 60000));
        assertTrue(marked("2.第三轮"));
        assertFalse(marked("1.第二轮"));
    }

    @Test
    public void endedLivePlaysItsReplayWithSeekQualityCollectAndGestures() {
        open("LIVE0002");
        assertEquals("回放：早间新闻", text(R.id.title2));
        // An ended live shows its replay, and tapping the player icon starts it.
        view(R.id.player_icon).performClick();
        assertTrue(waitFor(() -> video.isPlaying()));
        view(R.id.clickView).performClick();
        assertTrue(view(R.id.curTime).isShown());
        assertFalse(view(R.id.liveTime).isShown());

        // The end time reads 10:00 once the replay's length is known.
        assertTrue(waitFor(() -> "10:00".equals(text(R.id.endTime))));
        SeekBar seekBar = (SeekBar) view(R.id.seekBar);
        // The seek is sent as a user change of progress 500. The position must then reach 300000
        // ms, half of the 10:00 length.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 500, true);
        assertTrue(waitFor(() -> video.getCurrentPosition() >= 300000));
        // Switching to the highest rate must keep playing from the position that was reached.
        view(R.id.cdRateLayout).performClick();
        assertEquals("超清", text(R.id.rate));
        assertTrue(waitFor(() -> video.isPlaying() && video.getCurrentPosition() >= 300000));

        view(R.id.collect).performClick();
        // Collect stores the replay under its own id, VIDE0003, not the live's id.
        assertTrue(Collect.hadAdded("VIDE0003"));
        view(R.id.collect).performClick();
        assertFalse(Collect.hadAdded("VIDE0003"));

        // Pausing keeps playback from moving the position, so any gain afterwards comes from the
        // swipe.
        video.pause();
        final long before = video.getCurrentPosition();
        // A rightward swipe from mid-width seeks forward at least one second and shows the forward
        // overlay.
        swipe(0.5f, 1, 0);
        assertTrue(waitFor(() -> video.getCurrentPosition() >= before + 1000));
        assertTrue(view(R.id.video_fastforward).isShown());
        assertEquals("前进到", text(R.id.video_fastforward_arrow));

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 1, so a raise is detectable. An upward swipe on the right quarter must
        // raise it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        swipe(0.75f, 0, -1);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 1);
        assertTrue(view(R.id.video_light_vol).isShown());

        // A downward swipe on the left quarter must change the window brightness, and the overlay
        // hides again afterwards.
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        swipe(0.25f, 0, 1);
        assertNotEquals(brightness, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(waitFor(() -> !view(R.id.video_light_vol).isShown()));
    }

    /** A finger drawn across the video from the given fraction of its width, 100 dp each way asked. */
    private void swipe(float from, int dx, int dy) {
        // Starts at the given width fraction and half the height of the tap area. Moves go in 10
        // steps of 10 dp each, 16 ms apart, and UP comes 16 ms after the last move. At xxhdpi
        // density 3, each step is 30 px, so one unit of dx moves 300 px. Events go to the decor
        // view so normal dispatch runs.
        View target = view(R.id.clickView);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() * from;
        float y = at[1] + target.getHeight() / 2f;
        float step = activity.getResources().getDisplayMetrics().density * 10;
        View root = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x + dx * step * i, y + dy * step * i, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, x + dx * step * 10, y + dy * step * 10, 0));
    }

    @Test
    public void comingLiveCountsDownToItsStart() {
        open("LIVE0003");
        // Before the start, the info line counts down, and the pattern accepts 18 to 20 minutes.
        // Playback stays stopped and a tap shows no controls.
        assertTrue(text(R.id.live_info).matches("距离直播时间开始还有：0小时(1[89]|20)分钟"));
        assertFalse(video.isPlaying());
        view(R.id.clickView).performClick();
        assertFalse(view(R.id.bottomLayout).isShown());
    }

    @Test
    public void mediaKeyPressTogglesOnceAndBackOutOfFullScreenIsLeftToTheScreen() {
        open("LIVE0001");
        assertTrue(waitFor(() -> video.isPlaying()));
        // Uses the controller registered last in the shared list, which belongs to this screen.
        MediaController controller = Video.mediaControllerList.get(Video.mediaControllerList.size() - 1);
        // A DOWN and UP pair of the play/pause key must toggle once, pausing the playing stream.
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(video.isPlaying());
        // The controller does not consume Back, so the screen handles leaving full screen itself.
        assertFalse(controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void liveThatEndsWhilePlayingShowsItHasEnded() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // Replaces two timing placeholders in the shipped JSON. The end becomes an absolute
        // millisecond time 15 s from now.
        serve("LIVE0003", shipped("LIVE0003").replace("\"@ms+20\"", "\"@ms-30\"").replace("\"@ms+140\"", "" + end));
        open("LIVE0003");
        assertTrue(waitFor(() -> video.isPlaying()));
        // Real time is slept until 100 ms past the end, since the end is a wall-clock value.
        Thread.sleep(Math.max(0, end + 100 - System.currentTimeMillis()));
        // the stream's ten minutes run out after the live's end
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertEquals("已结束", text(R.id.live_info));
    }

    @Test
    public void liveWithAReplayThatEndsWhilePlayingShowsAndPlaysTheReplay() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        String replay = "{\"title\": \"回放：赛后访谈\", \"link\": \"app://VIDE0003\", \"video\": {\"url\": \"http://video.example/morning_sd.mp4\"}}";
        // Adds one related replay group, which must take over the title and rate once the live
        // ends.
        serve("LIVE0003", shipped("LIVE0003").replace("\"@ms+20\"", "\"@ms-30\"").replace("\"@ms+140\"", "" + end)
                .replace("\"relatedgroup\": []", "\"relatedgroup\": [" + replay + "]"));
        open("LIVE0003");
        assertTrue(waitFor(() -> video.isPlaying()));
        Thread.sleep(Math.max(0, end + 100 - System.currentTimeMillis()));
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertEquals("回放：赛后访谈", text(R.id.title2));
        assertEquals("标清", text(R.id.rate));
        view(R.id.player_icon).performClick();
        assertTrue(waitFor(() -> video.isPlaying()));
    }

    @Test
    public void errorAnswerShowsTheStateView() throws Exception {
        serve("LIVE0001", "{\"succeed\": 0}");
        // build() alone is used because the video view never appears for an error answer.
        build("LIVE0001");
        assertTrue(waitFor(() -> view(R.id.state_text).isShown() && "暂无数据".equals(text(R.id.state_text))));
    }

    @Test
    public void leavingBeforeTheAnswerCancelsTheRequest() throws Exception {
        TestSupport.server();
        // Port 0 gives a free port where nothing is ever answered. accept fails after 10 s if no
        // request arrives.
        try (ServerSocket silent = new ServerSocket(0)) {
            silent.setSoTimeout(10000);
            System.setProperty("cctvpoint.server", "http://127.0.0.1:" + silent.getLocalPort());
            ActivityController<VideoLiveDetailActivity> built = build("LIVE0001");
            try (Socket request = silent.accept()) {
                // The read timeout turns a connection the app leaves open into a
                // SocketTimeoutException after 5 s, failing the test.
                request.setSoTimeout(5000);
                // Destroying the screen must close the pending request, which the loop sees as end
                // of stream (-1).
                built.pause().stop().destroy();
                InputStream in = request.getInputStream();
                // the app closes the connection; no answer ever comes
                while (in.read() != -1) {
                }
            }
        }
    }

    @Test
    public void leftScreensStopTheirCountdownsAndProgrammeMarks() throws Exception {
        ActivityController<VideoLiveDetailActivity> live = build("LIVE0003");
        assertTrue(waitFor(() -> view(R.id.tab_right) != null && view(R.id.tab_right).isShown()));
        view(R.id.tab_right).performClick();
        LiveProgramFragment programme = activity.getProgramFragment();
        TextView liveInfo = (TextView) view(R.id.live_info);
        // The VR live's placeholder is changed so that it is also counting down.
        serve("VRLIVE01", shipped("VRLIVE01").replace("@ms-10", "@ms+20"));
        ActivityController<VideoLiveDetailActivity> vr = build("VRLIVE01");
        assertTrue(waitFor(() -> view(R.id.live_info) != null && text(R.id.live_info).startsWith("距离直播时间开始还有")));
        TextView vrInfo = (TextView) view(R.id.live_info);
        // With no programme marked yet, the high position is -1.
        assertEquals(-1, programme.getHighPos());
        live.pause().stop().destroy();
        vr.pause().stop().destroy();
        // The captured views are cleared after both screens are destroyed, so any later write to
        // them would show.
        liveInfo.setText("");
        vrInfo.setText("");
        // past the first programme's start: no tick or mark of a screen that is gone
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(21));
        assertEquals("", liveInfo.getText().toString());
        assertEquals("", vrInfo.getText().toString());
        assertEquals(-1, programme.getHighPos());
    }

    @Test
    public void liveLeftForAComingOneOrItsLinksStillPlaysOnItsReturn() throws Exception {
        // Keeps the first live's screen and video. Other screens are then opened and destroyed in
        // turn before the first live is resumed.
        open("LIVE0001");
        assertTrue(waitFor(() -> video.isPlaying()));
        VideoLiveDetailActivity first = activity;
        PLVideoTextureView firstVideo = video;
        ActivityController<VideoLiveDetailActivity> coming = build("LIVE0003");
        assertTrue(waitFor(() -> view(R.id.live_info) != null && text(R.id.live_info).startsWith("距离直播时间开始还有")));
        coming.pause().stop().destroy();
        // an article, a video page and a topic, each left before any video of its own plays
        for (String link : new String[]{"app://ARTI0001", "app://VIDE0001", "app://TOPIC0001"}) {
            // Each link's screen class is resolved from the intent the app builds for it.
            Intent intent = Forward.startActivity(link, "", RuntimeEnvironment.getApplication(), null, false);
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().pause().stop().destroy();
        }
        // a video page whose own video plays stops that one when it is left
        ActivityController<VideoDetailActivity> vod = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("link", "app://VIDE0001")).setup();
        assertTrue(waitFor(() -> vod.get().findViewById(R.id.videoView) != null
                && ((PLVideoTextureView) vod.get().findViewById(R.id.videoView)).isPlaying()));
        PLVideoTextureView vodVideo = (PLVideoTextureView) vod.get().findViewById(R.id.videoView);
        vod.pause().stop().destroy();
        // A duration of 0 after destroy shows the page's own player was stopped.
        assertEquals(0, vodVideo.getDuration());
        // Showing the controls and pressing play must restart the first live's stream.
        first.findViewById(R.id.clickView).performClick();
        first.findViewById(R.id.playPause).performClick();
        assertTrue(waitFor(() -> firstVideo.isPlaying()));
    }
}
