package com.selvezo.cctvpoint;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.common.io.ByteStreams;
import com.selvezo.cctvpoint.module.widget.CustomIOSDialog;
import com.selvezo.cctvpoint.ui.main.view.activity.MainActivity;
import com.selvezo.cctvpoint.ui.my.activity.AboutActivity;
import com.selvezo.utils.AppUtils;
import com.selvezo.utils.SPUtils;
import com.selvezo.utils.VersionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import static android.os.Looper.getMainLooper;
import static com.selvezo.cctvpoint.MyTabTest.tap;
import static com.selvezo.cctvpoint.Taps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check (as MainActivity runs it after the splash), the download and the install screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * The host is reached through the local server, because TestSupport sets the HTTP proxy
     * properties to its port.
     */
    private static final String APK = "http://api.example/download/cctvpoint-106.apk";
    /**
     * The full download must match this size. File.length gives 0 if the stub file is missing.
     */
    private static final long APK_SIZE = new File("stubs/server/data/download/cctvpoint-106.apk").length();
    private AboutActivity screen;
    private PackageInfo installed;
    private VersionUtils updater;

    @Before
    public void setUp() {
        TestSupport.server();
        // Clears the static instance field, so the getInstance call below does not return one that
        // an earlier test left behind.
        ReflectionHelpers.setStaticField(VersionUtils.class, "instance", null);
        screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The PackageInfo the app reads its own version from; changing its versionCode changes
        // what checkUpdate compares against.
        installed = shadowOf(screen.getPackageManager()).getInternalMutablePackageInfo(screen.getPackageName());
        updater = VersionUtils.getInstance(screen);
    }

    /** The offer's dialog, then the download with its progress between 0 and 100. */
    private Dialog updateAndSeeProgress() {
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomIOSDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(withText(dialog.getWindow().getDecorView(), "发现新版本 1.0.6") != null);
        tap(withText(dialog.getWindow().getDecorView(), "更新"));
        SeekBar progress = (SeekBar) dialog.findViewById(R.id.pb);
        assertTrue(TestSupport.waitFor(() -> progress.getProgress() > 0 && progress.getProgress() < 100));
        return dialog;
    }

    @Test
    public void newerVersionDownloadsWithProgressThenOpensTheInstallScreen() {
        updater.checkUpdate();
        Dialog dialog = updateAndSeeProgress();
        // The dialog closes when the download finishes, and only then is the install screen
        // started.
        assertTrue(TestSupport.waitFor(() -> !dialog.isShowing()));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's file has the full APK size, so the whole file was written before
        // the install screen was opened.
        assertEquals(APK_SIZE, new File(install.getData().getPath()).length());
    }

    @Test
    public void offeredOnlyForAHigherVersionCodeAndCancelStopsTheDownload() throws Exception {
        // Installed 106 gives no offer, but 105 does, so the offered version code is above 105 and
        // not above 106.
        installed.versionCode = 106;
        updater.checkUpdate();
        // the update file has been read once its APK address is kept
        assertTrue(TestSupport.waitFor(() -> ReflectionHelpers.getField(updater, "mAppUrl") != null));
        assertNull(ShadowDialog.getLatestDialog());
        installed.versionCode = 105;
        updater.checkUpdate();
        Dialog dialog = updateAndSeeProgress();
        tap(dialog.findViewById(R.id.cancel_btn));
        assertFalse(dialog.isShowing());
        // a download started now ends after the cancelled one would have ended
        try (InputStream in = new URL(APK).openStream()) {
            assertEquals(APK_SIZE, ByteStreams.toByteArray(in).length);
        }
        // what the cancelled download posted to the main thread has run
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // No install was started, and the file left behind is shorter than the APK, so the cancel
        // stopped the download partway.
        assertTrue(new File(updater.APP_DOWNLOAD_PATH).length() < APK_SIZE);
    }

    private static int updateDialogsShowing() {
        // Counts only dialogs that are still showing and carry the offer text, so an offer
        // cancelled in an earlier start is not counted.
        int showing = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            showing += dialog.isShowing() && withText(dialog.getWindow().getDecorView(), "发现新版本 1.0.6") != null ? 1 : 0;
        }
        return showing;
    }

    @Test
    public void eachStartWithTheSplashAdAsksOnceAlsoAfterBackAndLaunch() throws Exception {
        // as on a new process, the first to ask is the first start
        ReflectionHelpers.setStaticField(VersionUtils.class, "instance", null);
        SPUtils.put("VERSION_CODE", AppUtils.getAppVersionCode());
        for (int start = 0; start < 2; start++) {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            View ad = main.get().findViewById(R.id.startup_splash);
            TextView time = (TextView) main.get().findViewById(R.id.time);
            // the ad picture loads while the start-up picture shows its second
            for (long end = System.currentTimeMillis() + 15000; ad.getTag() == null && System.currentTimeMillis() < end; ) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(TestSupport.waitFor(() -> "1 跳过".equals(time.getText().toString())));
            // While the splash is still showing, no offer may be open yet.
            assertEquals(0, updateDialogsShowing());
            // Once the splash has gone, exactly one offer must show. On the second start, this
            // shows that back and relaunch did not stop the ask or double it.
            assertTrue(TestSupport.waitFor(() -> !main.get().findViewById(R.id.splash_parent).isShown() && updateDialogsShowing() == 1));
            Dialog dialog = ShadowDialog.getLatestDialog();
            tap(withText(dialog.getWindow().getDecorView(), "取消"));
            // back closes the app, the process stays
            main.get().onBackPressed();
            main.pause().stop().destroy();
        }
    }
}
