package com.selvezo.cctvpoint;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.selvezo.cctvpoint.module.widget.CustomIOSDialog;
import com.selvezo.cctvpoint.ui.login.module.UserInfoEntity;
import com.selvezo.cctvpoint.ui.login.view.LoginActivity;
import com.selvezo.cctvpoint.ui.main.view.activity.MainActivity;
import com.selvezo.cctvpoint.ui.my.activity.AboutActivity;
import com.selvezo.cctvpoint.ui.my.activity.MyCollectActivity;
import com.selvezo.cctvpoint.ui.my.activity.MyOrderActivity;
import com.selvezo.cctvpoint.ui.my.activity.ReportActivity;
import com.selvezo.cctvpoint.ui.userinfo.activity.UserInfoActivity;
import com.selvezo.cctvpoint.utils.User;
import com.selvezo.utils.CacheUtils;
import com.selvezo.utils.JsonUtils;
import com.selvezo.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab of the main screen, the logins it opens and the profile. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private LocalServer server;
    /**
     * Replaced in setUp for every test, and once more within
     * aNewMyTabShowsTheServersProfileOverTheSavedOne, so view() always reads from the newest main
     * screen.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = TestSupport.server();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(3);
    }

    /** A tap, then the main looper runs what it posted (ButterKnife takes taps again only then). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches only the main activity, so views on LoginActivity or UserInfoActivity must be
     * looked up on those activities.
     */
    private View view(int id) {
        return main.get().findViewById(id);
    }

    private boolean shows(int id, String text) {
        return text.equals(((TextView) view(id)).getText().toString());
    }

    /** Back on the main screen from the screen that the app opened. */
    private void back() {
        // Pause, stop, restart and resume is the sequence an activity goes through when a screen
        // opened above it closes. It lets the tab refresh from the saved login the way it would on
        // a device.
        main.pause().stop().restart().resume();
    }

    private int avatarWidth() {
        // Throws while the image view holds no drawable or one that is not a BitmapDrawable.
        // Callers use it inside waitFor, which treats an exception as "not yet" and keeps polling
        // until its deadline.
        return ((BitmapDrawable) ((ImageView) view(R.id.my_head_img)).getDrawable()).getBitmap().getWidth();
    }

    private LoginActivity openLogin() {
        tap(view(R.id.my_login_text));
        // startNext fails with an AssertionError if the tap started anything other than
        // LoginActivity.
        return TestSupport.startNext(LoginActivity.class);
    }

    private void thirdLogin(int button) {
        LoginActivity login = openLogin();
        tap(login.findViewById(button));
        // The login screen finishes itself once the provider's login has gone through.
        assertTrue(TestSupport.waitFor(login::isFinishing));
        back();
    }

    private void phoneLogin(String phone) {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.login_phone_input)).setText(phone);
        tap(login.findViewById(R.id.login_code));
        // The code request is asynchronous, so this waits until the server has generated a code
        // for this number before the code is typed in.
        assertTrue(TestSupport.waitFor(() -> server.smsCode(phone) != null));
        ((EditText) login.findViewById(R.id.login_code_input)).setText(server.smsCode(phone));
        tap(login.findViewById(R.id.login_ok));
        assertTrue(TestSupport.waitFor(login::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        back();
    }

    @Test
    public void phoneLoginShowsTheUserWithoutAvatarUntilLogOut() {
        assertEquals(View.VISIBLE, view(R.id.my_login_text).getVisibility());
        assertEquals(View.GONE, view(R.id.my_exit).getVisibility());
        phoneLogin("13800138000");
        // The expected nickname is "用户" followed by the phone's last four digits: 13800138000
        // gives "用户8000", and the other tests below follow the same pattern.
        assertTrue(TestSupport.waitFor(() -> shows(R.id.my_nickname, "用户8000")));
        assertEquals(View.GONE, view(R.id.my_login_text).getVisibility());
        // kept: the saved profile shows when the tab comes back
        back();
        assertTrue(shows(R.id.my_nickname, "用户8000"));
        tap(view(R.id.my_exit));
        // Logging out clears both the login and the saved profile.
        assertNull(User.getLogin());
        assertNull(User.getUserInfo());
        back();
        assertEquals(View.VISIBLE, view(R.id.my_login_text).getVisibility());
        // After logging out, the nickname field is emptied, not left with the old name.
        assertTrue(shows(R.id.my_nickname, ""));
    }

    @Test
    public void aNewMyTabShowsTheServersProfileOverTheSavedOne() {
        phoneLogin("13900139000");
        assertTrue(TestSupport.waitFor(() -> shows(R.id.my_nickname, "用户9000")));
        User.saveUserInfo(JsonUtils.jsonToBean("{'info':{'nickname':'旧昵称'}}", UserInfoEntity.class));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        assertTrue(TestSupport.waitFor(() -> shows(R.id.my_nickname, "用户9000")));
    }

    @Test
    public void weChatLogsInThroughTheServer() {
        // LoginModule takes the one path for WeChat, Weibo and QQ
        thirdLogin(R.id.login_weixin);
        assertTrue(TestSupport.waitFor(() -> shows(R.id.my_nickname, "Wechat user")));
        // The uid comes from the saved login and is used to look up the record the server created,
        // so the nickname and avatar URL are checked on the server side as well.
        Map<String, String> user = server.user(User.getLogin().getUid());
        assertEquals("Wechat user", user.get("nickname"));
        assertEquals("http://img.example/pictures/avatar-wechat.png", user.get("userlogo"));
        // Waits until the WeChat avatar has loaded into the tab; its bitmap width is 120, while
        // the picture uploaded in the profile test gives 320.
        assertTrue(TestSupport.waitFor(() -> avatarWidth() == 120));
    }

    @Test
    public void rowsOpenTheirScreensAndClearCacheEmptiesTheCache() {
        // Parallel arrays: each row at index i must open the screen at the same index. Every check
        // consumes one intent, so the intents are read in tap order.
        int[] rows = {R.id.my_collect, R.id.my_yuyue, R.id.my_report, R.id.my_about};
        Class<?>[] screens = {MyCollectActivity.class, MyOrderActivity.class, ReportActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(view(rows[i]));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // Writes a cache entry first, so that reading null afterwards shows the clear removed it.
        CacheUtils.add("nav", "[]", false);
        tap(view(R.id.my_clear));
        assertTrue(TestSupport.waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(CacheUtils.read("nav"));
    }

    @Test
    public void profileChangesReachTheServerAndTheMyTab() {
        // the update offer of the first start is open first, so the latest dialog is the profile's
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomIOSDialog));
        phoneLogin("13700137000");
        assertTrue(TestSupport.waitFor(() -> shows(R.id.my_nickname, "用户7000")));
        String uid = User.getLogin().getUid();
        tap(view(R.id.my_head_img));
        UserInfoActivity info = TestSupport.startNext(UserInfoActivity.class);
        assertEquals("用户7000", ((TextView) info.findViewById(R.id.userinfo_nickname_text)).getText().toString());

        tap(info.findViewById(R.id.userinfo_nickname));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userinfo_nickname_input)).setText("新昵称");
        // Cast to the support AlertDialog, because getButton is called on that class; the constant
        // only names the positive button.
        tap(((android.support.v7.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(TestSupport.waitFor(() -> "新昵称".equals(server.user(uid).get("nickname"))));

        tap(info.findViewById(R.id.userinfo_sex));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertTrue(TestSupport.waitFor(() -> "女".equals(server.user(uid).get("sex"))));

        // a new user has no birthday yet: the picker starts from today
        assertEquals("", ((TextView) info.findViewById(R.id.userinfo_birthday_text)).getText().toString());
        tap(info.findViewById(R.id.userinfo_birthday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getDatePicker().getYear());
        // DatePicker months count from zero, so month 5 is June and the date is sent as
        // "1995-06-15".
        picker.getDatePicker().updateDate(1995, 5, 15);
        tap(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        assertTrue(TestSupport.waitFor(() -> "1995-06-15".equals(server.user(uid).get("birthday"))));

        tap(info.findViewById(R.id.userinfo_head));
        // The avatar is chosen through an ACTION_PICK request for a result. The shadow records
        // that request, and receiveResult hands back a picture file as if it had been picked.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, UserInfoActivity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/data/pictures/p1.png"))));
        assertTrue(TestSupport.waitFor(() -> server.user(uid).get("userlogo").startsWith("http://img.example/avatars/")));
        // the server stores the avatar before it answers: wait for the answer to reach the screen
        assertTrue(TestSupport.waitFor(() -> (boolean) SPUtils.get("USER_LOGO_CHANGE", false)));
        assertTrue(TestSupport.waitFor(() -> "1995-06-15".equals(
                ((TextView) info.findViewById(R.id.userinfo_birthday_text)).getText().toString())));
        assertEquals("女", ((TextView) info.findViewById(R.id.userinfo_sex_text)).getText().toString());

        // Closing the profile and replaying the main screen's return makes the tab read the
        // updated profile.
        info.finish();
        back();
        // The uploaded picture's bitmap is 320 wide, which tells it apart from any earlier avatar.
        assertTrue(TestSupport.waitFor(() -> shows(R.id.my_nickname, "新昵称") && avatarWidth() == 320));
    }
}
