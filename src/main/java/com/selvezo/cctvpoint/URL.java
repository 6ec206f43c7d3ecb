package com.selvezo.cctvpoint;

/**
 * Inside this package, plain URL means this class unless java.net.URL is imported. In CMS, only
 * SELVEZO_AGENT and SELVEZO_AGENT_ERROR already include BASE. The other mobileinf entries are relative
 * paths, and the rest are full addresses.
 */
public final class URL {
    /**
     * CMS相关接口的URL
     */
    public static final class CMS {
        // 基础部分
        public static final String BASE = "http://api.broadcaster.example/",

        // 运营部分
        SELVEZO_AGENT = BASE + "mobileinf/rest/app/receive/app",
                SELVEZO_AGENT_ERROR = BASE + "mobileinf/rest/app/receive/error",

        // H5 PV
        H5_PV = "mobileinf/rest/app/clicknum/url",

        // 首页经典栏目和navs部分
        NAV = "mobileinf/rest/app/nav",

        // CARD 部分
        CARD_GROUPS = "mobileinf/rest/app/cardgroups",

        // CARD 下拉刷新
        CARD_GROUPS_DOWN_PULL = "mobileinf/rest/app/cardgroups/index/down",

        // CARD 上滑加载
        CARD_GROUPS_UP_PULL = "mobileinf/rest/app/cardgroups/index/up",

        // 直播部分
        VIDEO_LIVE = "http://api.broadcaster.example/app/share/html/share.html?id=",

        // 专辑部分
        VIDEO_SET = "http://api.broadcaster.example/app/share/html/shipin.html?id=",
                TEXTURES = "http://api.broadcaster.example/app/share/html/tuwen.html?id=",
                ATLAS = "http://api.broadcaster.example/app/share/html/tuji.html?id=",
                UPDATE_APP = "http://api.broadcaster.example/app/download/updateVersion-app.json",// 软件升级相关
                SHARE_DEFAULT_IMG = "http://api.broadcaster.example/app/img/icon/share-icon.png",

        // VR全景直播请求点击量
        VR_COUNT = "http://sports.broadcaster.example/mobileinf/rest/oly/clicknum/one",

        /* 启动页面引导图片 */
        START_UP_1 = "http://sports.broadcaster.example/sports/channel/download/image/guide-1.png",
                START_UP_2 = "http://sports.broadcaster.example/sports/channel/download/image/guide-2.png",
                START_UP_3 = "http://sports.broadcaster.example/sports/channel/download/image/guide-3.png",
                START_UP_4 = "http://sports.broadcaster.example/sports/channel/download/image/guide-4.png",

        /** 直播列表接口 */
        LIVE_LIST = "mobileinf/rest/app/videolivelist/day",
                LIVE_DETAIL = "mobileinf/rest/app/videolive",

        /** 启动页面动态更新接口 */
        SPLASH = "mobileinf/rest/app/splash/update";
    }

    /**
     * 互动用户相关的网络交互请求接口
     */
    public static final class Interaction {
        /**
         * BASE ends with "/". Every other entry here is a relative path that is meant to be
         * appended to it.
         */
        public static final String BASE = "https://interact.broadcaster.example/point/api.php/",

        /** 发送短信验证码 */
        SMS_CODE = "user/userSmscode",

        /** 登陆 */
        PHONE_LOGIN = "User/userLogin",
                OAUTH_LOGIN = "User/userOauth",

        /** 修改用户信息 */
        CHANGE_INFO = "user/userUpdate",

        /** 获取用户信息 */
        GET_INFO = "User/userGetInfo",

        /** 用户反馈 */
        USER_REPORT = "Feedback/addFeedback";
    }
}
