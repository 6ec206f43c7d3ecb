/*
 * Tests LoginActivity's checks against the local test server. Bad phone numbers and short codes
 * get hint toasts and request no SMS code, and a wrong code leaves the user logged out with the
 * activity open. The code button shows a countdown from 59s and can be tapped again once it ends.
 * Each test builds a new activity in setUp.
 */
package com.selvezo.cctvpoint;

import android.widget.EditText;
import android.widget.TextView;

import com.selvezo.cctvpoint.ui.login.view.LoginActivity;
import com.selvezo.cctvpoint.utils.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.LocalServer;

import static com.selvezo.cctvpoint.MyTabTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The phone login's rules: the phone number and code checks, and the code button's countdown. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    private LocalServer server;
    private LoginActivity login;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // setup() takes the activity to resumed, so its buttons and fields respond to taps and
        // focus.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void badPhoneShortCodeAndWrongCodeGetTheirHints() {
        type(R.id.login_code_input, "123456");
        // The cases are an empty number, ten digits, eleven digits starting with 2, and one with a
        // letter; each must get the same toast from both buttons and no code at the server.
        for (String phone : new String[]{"", "1380013800", "23800138000", "1380013800a"}) {
            type(R.id.login_phone_input, phone);
            tap(login.findViewById(R.id.login_code));
            assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
            // Clearing the toast between the taps makes the next assertion see the toast from
            // login_ok, not the one left by login_code.
            ShadowToast.reset();
            tap(login.findViewById(R.id.login_ok));
            assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
            assertNull(server.smsCode(phone));
        }
        type(R.id.login_phone_input, "13600136000");
        for (String code : new String[]{"", "12345"}) {
            type(R.id.login_code_input, code);
            tap(login.findViewById(R.id.login_ok));
            assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        tap(login.findViewById(R.id.login_code));
        assertTrue(TestSupport.waitFor(() -> server.smsCode("13600136000") != null));
        String sent = server.smsCode("13600136000");
        // The typed code always differs from the one sent, so the login is rejected whatever code
        // the server chose.
        type(R.id.login_code_input, sent.equals("000000") ? "111111" : "000000");
        tap(login.findViewById(R.id.login_ok));
        // The code is checked by the server, so the toast comes later and is waited for.
        assertTrue(TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(User.getLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void codeButtonCountsDownAndThenOffersAnotherCode() {
        TextView button = (TextView) login.findViewById(R.id.login_code);
        type(R.id.login_phone_input, "13500135000");
        tap(button);
        // The first tick shows 59s; the button then takes no taps and focus moves to the code
        // field.
        assertTrue(TestSupport.waitFor(() -> "59s".equals(button.getText().toString())));
        assertFalse(button.isClickable());
        assertTrue(login.findViewById(R.id.login_code_input).isFocused());
        assertTrue(TestSupport.waitFor(() -> "58s".equals(button.getText().toString())));
        // the count is brought near its end rather than waited out for a minute
        Object module = ReflectionHelpers.getField(ReflectionHelpers.getField(login, "presenter"), "loginMoudule");
        // Setting "time" to 2 on the presenter's loginMoudule shortens the count left;
        // ReflectionHelpers throws if either field name is not there.
        ReflectionHelpers.setField(module, "time", 2);
        assertTrue(TestSupport.waitFor(() -> "获取验证码".equals(button.getText().toString())));
        assertTrue(button.isClickable());
        // Once the button reads 获取验证码 again, a new tap starts another count from 59s.
        tap(button);
        assertTrue(TestSupport.waitFor(() -> "59s".equals(button.getText().toString())));
    }
}
