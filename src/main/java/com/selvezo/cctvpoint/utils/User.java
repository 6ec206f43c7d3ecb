package com.selvezo.cctvpoint.utils;

import android.text.TextUtils;

import com.selvezo.cctvpoint.ui.login.module.LoginEntity;
import com.selvezo.cctvpoint.ui.login.module.UserInfoEntity;
import com.selvezo.utils.JsonUtils;
import com.selvezo.utils.SPUtils;

/**
 * The logged-in user: the login reply and the profile, kept as JSON in SPUtils.
 */
public class User {

    private static final String LOGIN_KEY = "USER_LOGIN";
    private static final String INFO_KEY = "USER_INFO";

    public static void saveLogin(LoginEntity login) {
        SPUtils.put(LOGIN_KEY, JsonUtils.beanToJson(login));
    }

    /**
     * Null when nobody is logged in.
     */
    public static LoginEntity getLogin() {
        return read(LOGIN_KEY, LoginEntity.class);
    }

    public static void saveUserInfo(UserInfoEntity entity) {
        SPUtils.put(INFO_KEY, JsonUtils.beanToJson(entity.getInfo()));
    }

    /**
     * The saved profile, or null.
     */
    public static UserInfoEntity.InfoBean getUserInfo() {
        return read(INFO_KEY, UserInfoEntity.InfoBean.class);
    }

    /**
     * Field 0, the only one asked for: the uid of the login, "" when logged out.
     */
    public static String getUserInfo(int field) {
        LoginEntity login = getLogin();
        return login == null ? "" : login.getUid();
    }

    /**
     * Logs out: forgets the login and the profile.
     */
    public static void deleteUserInfo() {
        SPUtils.remove(LOGIN_KEY);
        SPUtils.remove(INFO_KEY);
    }

    private static <T> T read(String key, Class<T> type) {
        String json = (String) SPUtils.get(key, "");
        return TextUtils.isEmpty(json) ? null : JsonUtils.jsonToBean(json, type);
    }
}
