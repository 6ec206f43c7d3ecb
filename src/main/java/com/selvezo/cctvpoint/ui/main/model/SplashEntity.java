package com.selvezo.cctvpoint.ui.main.model;

import java.util.List;

/**
 * Splash ad response: succeed 1 = ok, and the ads with their show window.
 */
public class SplashEntity {

    private int succeed;
    private List<SplashesBean> splashes;

    public int getSucceed() {
        return succeed;
    }

    public List<SplashesBean> getSplashes() {
        return splashes;
    }

    /**
     * start_at and end_at read "yyyy-MM-dd HH:mm:ss", optionally followed by "+offset"; url is
     * the link a tap opens.
     */
    public static class SplashesBean {
        private String start_at;
        private String end_at;
        private String url;
        private String image;

        public String getStart_at() {
            return start_at;
        }

        public String getEnd_at() {
            return end_at;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }
    }
}
