/*
 * Collects share data through a fluent Builder into three parameter sets: a generic set used for
 * QQ, email and browser, one for WeChat and WeChat Moments, and one for Weibo. Each setter writes
 * the same value into every set that takes it. The data is then sent either from a bottom dialog
 * with one entry per target (showShare) or directly by a platform number (shareToPlatform). A
 * single listener reports results for every platform, and it dismisses the dialog on the main
 * thread when one is showing.
 */
package com.selvezo.cctvpoint.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selvezo.cctvpoint.R;
import com.selvezo.utils.AppUtils;
import com.selvezo.utils.ScreenUtils;
import com.selvezo.utils.ToastUtils;

import java.util.HashMap;

/**
 * <h2>分享方法类</h2>
 * <ul>
 * <strong>使用说明</strong>
 * <li> 透明的dialog背景颜色在此xml中修改,
 * 样式R.style.DialogTheme
 * </li>
 * </ul>
 */
public class Share {
    /**
     * No instances of Share are made; build() returns the Builder that holds all state.
     */
    private Share() {
    }

    public static Builder build() {
        return new Builder();
    }

    /**
     * The Builder keeps the three parameter sets, the dialog and the activity as mutable state for
     * the whole share.
     */
    public static class Builder {
        Activity activity;
        AlertDialog dlg;
        /**
         * mId only decides at showShare time whether the email row is shown.
         */
        private String mId;

        public Builder() {
            // Field initializers run before this constructor body, so wechatParams already exists
            // here even though it is declared further down. WeChat shares always go out as web
            // pages.
            wechatParams.setShareType(Platform.SHARE_WEBPAGE);
        }

        public Builder setId(String id) {
            mId = id;
            return this;
        }

        /**
         * 分享标题
         *
         * @param shareTitle 分享标题
         */
        public Builder setShareTitle(String shareTitle) {
            // A null or empty title falls back to a fixed default, and the same title goes into
            // all three parameter sets.
            if (TextUtils.isEmpty(shareTitle))
                shareTitle = "示例频道";
            shareParams.setTitle(shareTitle);
            wechatParams.setTitle(shareTitle);
            weiboParams.setTitle(shareTitle);
            return this;
        }


        /**
         * 分享内容
         *
         * @param shareContent 分享内容
         */
        public Builder setShareContent(String shareContent) {
            // Content may be empty. The dialog's WeChat and Weibo entries later use the title in
            // its place.
            shareParams.setText(shareContent);
            wechatParams.setText(shareContent);
            weiboParams.setText(shareContent);
            return this;
        }


        /**
         * 点击Title跳转的URL
         *
         * @param titleUrl 点击Title跳转的URL
         */
        public Builder setQQTitleUrl(String titleUrl) {
            // The same title URL is written to all three parameter sets.
            shareParams.setTitleUrl(titleUrl);
            wechatParams.setTitleUrl(titleUrl);
            weiboParams.setTitleUrl(titleUrl);
            return this;
        }


        /**
         * 分享图片URL
         *
         * @param imgUrl 分享图片URL
         */
        public Builder setShareImageUrl(String imgUrl) {
            //为空时使用默认分享图片
            if (TextUtils.isEmpty(imgUrl))
                imgUrl = "http://api.media.example/img/icon/share-icon.png";
            // The generic set receives the URL both as its image URL and as its image path.
            shareParams.setImageUrl(imgUrl);
            shareParams.setImagePath(imgUrl);
            // WeChat is given the image as an image URL, never as a path.
            wechatParams.setImageUrl(imgUrl);
            weiboParams.setImageUrl(imgUrl);
            return this;
        }


        /**
         * 设置网页端跳转的URL
         *
         * @param shareUrl 设置网页端Url
         */
        public Builder setWeixinShareUrl(String shareUrl) {
            // This URL is read back later by the browser and email entries and appended to the
            // Weibo text.
            shareParams.setUrl(shareUrl);
            wechatParams.setUrl(shareUrl);
            weiboParams.setUrl(shareUrl);
            return this;
        }

        /**
         * One listener is shared by every platform. dlg stays null when shareToPlatform is used
         * without showShare, hence the null checks.
         */
        final PlatformActionListener actionListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Posted to the main looper so the toast and the dismiss run on the main thread,
                // whatever thread the SDK calls back on, also when shareToPlatform runs without
                // showShare.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showCenterToast(R.string.share_string_succeed_tips);
                        if (dlg != null)
                            dlg.dismiss();
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors and cancels only dismiss the dialog; only success shows a toast.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (dlg != null)
                            dlg.dismiss();
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (dlg != null)
                            dlg.dismiss();
                    }
                });
            }
        };

        /**
         * Each SDK platform takes its own ShareParams type, so the data is held three times. This
         * generic set also supplies the browser and email entries.
         */
        Platform.ShareParams shareParams = new Platform.ShareParams();//QQ 邮箱 浏览器
        Wechat.ShareParams wechatParams = new Wechat.ShareParams();
        SinaWeibo.ShareParams weiboParams = new SinaWeibo.ShareParams();


        /**
         * 分享方法
         *
         * @param context Context
         */
        public void showShare(Context context) {
            showShare(context, null);
        }

        /**
         * 分享方法
         *
         * @param context    Context
         * @param sourceView 根基View
         */
        public void showShare(Context context, View sourceView) {
            // context must be an Activity, or this cast throws ClassCastException.
            activity = (Activity) context;
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
            View v = LayoutInflater.from(context).inflate(R.layout.view_share, null);
            // sourceView is only used as a flag here: when it is non-null, the inflated view is
            // put into immersive mode.
            if (sourceView != null) {
                ScreenUtils.setImmersionModel(v);
            }
            builder.setView(v);

            // dlg is kept in a field so the click handler and the result listener can dismiss it.
            dlg = builder.create();

            //点击空白处关闭
            dlg.setCanceledOnTouchOutside(true);
            dlg.show();

            // The window is read after show(), and its decor padding is cleared so the sheet can
            // span the full screen width.
            Window window = dlg.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            //宽度铺满,高度自适应
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            //设置出现的位置
            window.setGravity(Gravity.BOTTOM);

            // The edited attributes are written back: full width, height wrapped to content, and
            // pinned to the bottom edge.
            window.setAttributes(lp);

            //findViewById
            RelativeLayout qq = (RelativeLayout) v.findViewById(R.id.qq);
            RelativeLayout weixin = (RelativeLayout) v.findViewById(R.id.weixin);
            RelativeLayout weibo = (RelativeLayout) v.findViewById(R.id.weibo);
            RelativeLayout pyq = (RelativeLayout) v.findViewById(R.id.pengyouquan);
            RelativeLayout email = (RelativeLayout) v.findViewById(R.id.email);
            RelativeLayout browser = (RelativeLayout) v.findViewById(R.id.browser);

            // The email row's parent is made visible only when the id is "webview"; otherwise it
            // keeps the visibility the layout gives it.
            if ("webview".equals(mId)) ((ViewGroup) email.getParent()).setVisibility(View.VISIBLE);
            //设置点击事件
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each branch starts its share and dismisses the dialog at once, without
                    // waiting for the listener's result.
                    switch (v.getId()) {
                        case R.id.qq:
                            //qq好友
                            Platform qqShare = ShareSDK.getPlatform(QQ.NAME);
                            qqShare.setPlatformActionListener(actionListener);
                            qqShare.share(shareParams);
                            dlg.dismiss();
                            break;
                        case R.id.weixin:
                            //微信
                            Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                            weixin.setPlatformActionListener(actionListener);
                            // Empty WeChat text is replaced by the title inside wechatParams
                            // itself, so the replacement stays for later shares from this Builder,
                            // Moments included.
                            String weixinText = wechatParams.getText();
                            if (TextUtils.isEmpty(weixinText))
                                wechatParams.setText(wechatParams.getTitle());
                            weixin.share(wechatParams);
                            dlg.dismiss();
                            break;
                        case R.id.weibo:
                            //微博
                            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                            weibo.setPlatformActionListener(actionListener);
                            String weiboText = weiboParams.getText();
                            if (TextUtils.isEmpty(weiboText)) weiboText = weiboParams.getTitle();
                            weiboParams.setText(weiboText + weiboParams.getUrl());
                            weibo.share(weiboParams);
                            dlg.dismiss();
                            break;
                        case R.id.pengyouquan:
                            //朋友圈
                            Platform pengyouquan = ShareSDK.getPlatform(WechatMoments.NAME);
                            pengyouquan.setPlatformActionListener(actionListener);
                            String pyqText = wechatParams.getText();
                            if (TextUtils.isEmpty(pyqText))
                                wechatParams.setText(wechatParams.getTitle());
                            pengyouquan.share(wechatParams);
                            dlg.dismiss();
                            break;

                        case R.id.browser:
                            //浏览器
                            AppUtils.openUrl(shareParams.getUrl(), context);
                            dlg.dismiss();
                            break;
                        case R.id.email:
                            // The email body is the content immediately followed by the URL, with
                            // no separator.
                            AppUtils.sendEmail(context,shareParams.getTitle(),shareParams.getText()+shareParams.getUrl());
                            dlg.dismiss();
                            break;
                    }
                }
            };

            qq.setOnClickListener(clickListener);
            weixin.setOnClickListener(clickListener);
            weibo.setOnClickListener(clickListener);
            pyq.setOnClickListener(clickListener);
            email.setOnClickListener(clickListener);
            browser.setOnClickListener(clickListener);
        }

        /**
         * @param platform 1:微信 2.朋友圈 3.微博 4.qq
         */
        public void shareToPlatform(int platform) {
            // Numbers 1 to 4 select the platform; any other number falls to the default branch in
            // both switches.
            String platformName = getSharePlatform(platform);
            Platform sharePlatform = ShareSDK.getPlatform(platformName);
            sharePlatform.setPlatformActionListener(actionListener);
            // Unlike the dialog entries, this path neither substitutes the title for empty text
            // nor appends the URL to the Weibo text.
            switch (platform) {
                case 1:
                    //微信
                    sharePlatform.share(wechatParams);
                    break;
                case 2:
                    //朋友圈
                    sharePlatform.share(wechatParams);
                    break;
                case 3:
                    sharePlatform.share(weiboParams);
                    //微博
                    break;
                case 4:
                    sharePlatform.share(shareParams);
                    //qq
                    break;
            }

        }

        /**
         * @param platform 1:微信 2.朋友圈 3.微博 4.qq
         * @return 平台名字
         */
        private String getSharePlatform(int platform) {
            switch (platform) {
                case 1:
                    return Wechat.NAME;
                case 2:
                    return WechatMoments.NAME;
                case 3:
                    return SinaWeibo.NAME;
                case 4:
                    return QQ.NAME;
                default:
                    return null;
            }
        }

    }
}
