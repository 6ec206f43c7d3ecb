/*
 * Sets up the process-wide Application. It keeps a static reference to itself, starts
 * OrderService, sets the view tag id used by Glide, and starts the sharing, analytics, push and
 * video-statistics SDKs. attachBaseContext installs MultiDex before onCreate runs. getInstance
 * returns null until onCreate assigns the instance.
 */
package com.selvezo.cctvpoint;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.request.target.ViewTarget;
import com.selvezo.analysis.sdk.SelvezoAgent;
import com.selvezo.cctvpoint.ui.my.service.OrderService;
import com.selvezo.cctvpoint.utils.SelvezoUtils;
import com.selvezo.cctvpoint.utils.Video;
import com.selvezo.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class MyApplication extends MultiDexApplication {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initThirdService, which passes instance to each SDK init. Without this,
        // those calls would get null.
        instance = this;
        startService(new Intent(this, OrderService.class));

        // 设置Glide使用的View Tag id
        ViewTarget.setTagId(R.id.glide_tag);

        // 初始化三方服务（umeng等）
        initThirdService();
    }

    /** 初始化三方服务（umeng等） */
    private void initThirdService() {
        // 初始化ShareSDK 分享功能
        ShareSDK.initSDK(instance);

        // Each SDK gets its debug flag from LogUtils.isDebuggable, set before that SDK's init
        // call.
        MobclickAgent.setDebugMode(LogUtils.isDebuggable());
        JPushInterface.setDebugMode(LogUtils.isDebuggable());
        JPushInterface.init(instance);
        //调用前设置是否开启debug模式
        JAnalyticsInterface.setDebugMode(LogUtils.isDebuggable());
        JAnalyticsInterface.init(instance);

        // 设置用户信息
        SelvezoUtils.setUserInfo();

        // 视频统计
        SelvezoAgent.setDebug(LogUtils.isDebuggable());
        // setDebug comes first so that SdkConfig.debug already gates AgentLog output during init.
        // The server URLs are set after init, and both are full addresses that include
        // URL.CMS.BASE.
        SelvezoAgent.init(instance);
        SelvezoAgent.setServerURL(URL.CMS.SELVEZO_AGENT, URL.CMS.SELVEZO_AGENT_ERROR);
    }

    /** 释放视频资源并回收内存 */
    public void exit() {
        Video.releaseAllVideo();
        // System.gc only requests a collection and may not free memory at once.
        System.gc();
    }

    /** 安装MultiDex支持 */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so classes in secondary dex files can load before
        // onCreate.
        MultiDex.install(this);
    }
}
