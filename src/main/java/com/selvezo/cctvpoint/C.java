/*
 * Holds app-wide constants in nested static classes: card style codes, live-status labels, page
 * size, in-app link prefixes, cache switches with their names, statistics type keys, and run-state
 * tips paired with numeric codes. All fields are compile-time constants except
 * CardType.IMG_CENTER_CROP, a non-final static that can change while the app runs.
 */
package com.selvezo.cctvpoint;

public final class C {
    /** 卡片样式 */
    public static final class CardStyle {
        /**
         * NO_MORE_DATA is 100000, far above every listed style code, so it cannot match a real
         * card style.
         */
        public static final int N_3 = 3,
                N_4 = 4,
                N_5 = 5,
                N_6 = 6,
                N_204 = 204,
                N_301 = 301,
                N_302 = 302,
                N_307 = 307,
                N_308 = 308,
                N_309 = 309,
                N_310 = 310,
                N_311 = 311,
                N_312 = 312,
                N_313 = 313,
                N_314 = 314,
                N_315 = 315,
                N_316 = 316,
                N_317 = 317,
                NO_MORE_DATA = 100000;
    }

    /**
     * The value equals the constant's own name, which suits use as a key.
     */
    public static final String FORWARD_SOURCE = "FORWARD_SOURCE";

    /** 图片加载模式 */
    public static final class CardType {
        /**
         * This is not final. Any code can flip it, and every reader sees the shared value,
         * starting from false.
         */
        public static boolean IMG_CENTER_CROP = false;
    }

    /** 应用内查看直播状态 */
    public static final class LiveStatus {
        /**
         * These are Chinese display labels. Code that compares against them depends on the exact
         * text.
         */
        public static final String LIVE_END = "已结束",
                LIVE_START = "正在直播",
                LIVE_NOT = "未开始";
    }

    /** 分页显示页数 */
    public static final class Paging {
        /**
         * A page holds 20 items.
         */
        public static final int PAGE_SIZE = 20;
    }

    /** APP内部链接 */
    public static final class LinkApp {
        /** 应用特殊链接头部 */
        public static final String BASE = "app://",
                WEIXIN = "weixin://",
                PAGE = "app://PAGE",
                ARTI = "app://ARTI",
                VIDE = "app://VIDE",
                PHOA = "app://PHOA",
                VR = "app://VR",
                VIDA = "app://VIDA",
                VIDEOLIVE = "videolive://";
    }

    /** 是否开启首页Cards缓存功能 */
    public static final class Cache {
        /**
         * Of the four switches, only down-pull caching is off. Each flag pairs with the name below
         * that has the same prefix.
         */
        public static final boolean
                INDEX_TOP_CLASS_CACHE_ENABLE = true,
                CARDGROUPS_NORMAL_CACHE_ENABLE = true,
                CARDGROUPS_UP_PULL_CACHE_ENABLE = true,
                CARDGROUPS_DOWN_PULL_CACHE_ENABLE = false;
        /**
         * Each name is a key for one cache. Two equal names would share one store.
         */
        public static final String
                INDEX_TOP_CLASS_CACHE_NAME = "INDEX_TOP_CLASS_CACHE",
                CARDGROUPS_NORMAL_CACHE_NAME = "CARDGROUPS_NORMAL_CACHE",
                CARDGROUPS_UP_PULL_CACHE_NAME = "CARDGROUPS_UP_PULL_CACHE",
                CARDGROUPS_DOWN_PULL_CACHE_NAME = "CARDGROUPS_DOWN_PULL_CACHE";
    }

    /** 双击事件的间隔时间 */
    public static final int DOUBLE_CLICK_INTERVAL_TIME = 1000;

    /** 媒体平台统计特定类型 */
    public static final class SelvezoAgentType {
        /**
         * These keys are case-sensitive, for example "vrLive", "vrVod" and "H5".
         */
        public static final String LIVE = "live",
                VOD = "vod",
                VR_LIVE = "vrLive",
                VR_VOD = "vrVod",
                PHOTO_ALBUM = "photoAlbum",
                PHOTO_ARTICLE = "photoArticle",
                VOD_ON_LIVE = "vodOnLive",
                LIVE_ON_VOD = "liveOnVod",
                H5 = "H5";
    }

    /**
     * Each tip string pairs with an int code: NO_NETWORK is 1, NO_DATA 2, ERROR 3, LOADING 4 and
     * HTTP_COMPLETE 5. RECOMMEND_UPDATE_ROW is 6 and has no tip text.
     */
    public static final class RunInfo {
        /** 没有网络 */
        public static final String NO_NETWORK_TIPS = "请检查您的网络连接！";
        public static final int NO_NETWORK = 1;

        /** 暂无数据 */
        public static final String NO_DATA_TIPS = "暂无数据！";
        public static final int NO_DATA = 2;

        /** 发生错误 */
        public static final String ERROR_TIPS = "发生错误！";
        public static final int ERROR = 3;

        /** 加载中 */
        public static final String LOADING_TIPS = "加载中...";
        public static final int LOADING = 4;

        /** HTTP请求完毕 */
        public static final String HTTP_COMPLETE_TIPS = "HTTP请求完成！";
        public static final int HTTP_COMPLETE = 5;

        /** 推荐刷新之后 */
        public static final int RECOMMEND_UPDATE_ROW = 6;
    }
}
