package com.selvezo.cctvpoint.ui.login.module;

/**
 * User info reply: succeed "1" = ok, and the profile.
 */
public class UserInfoEntity {

    private String succeed;
    private InfoBean info;

    public String getSucceed() {
        return succeed;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * sex is "男" or "女"; birthday is "yyyy-MM-dd".
     */
    public static class InfoBean {
        private String userlogo;
        private String nickname;
        private String sex;
        private String birthday;

        public String getUserlogo() {
            return userlogo;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }
    }
}
