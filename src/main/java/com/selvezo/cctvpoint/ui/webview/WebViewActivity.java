/*
 * Loads the url extra into a WebView with JavaScript on. The screen is titled with the title extra
 * or, when that is empty, with the page's own title. A share button passes the same url and title
 * to Share. A page-view count request for the url is sent once in onCreate; onDestroy cancels it
 * and destroys the WebView.
 */
package com.selvezo.cctvpoint.ui.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.common.base.Strings;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseActivity;
import com.selvezo.cctvpoint.module.http.manager.CMSApiManager;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.utils.Share;

import rx.Subscriber;
import rx.Subscription;

/**
 * H5页面：显示Forward传来的http链接及其标题，统计PV，可分享（含邮件）
 */
public class WebViewActivity extends BaseActivity {
    private WebView mWebView;
    /**
     * Page-view request; set in onCreate and cancelled in onDestroy.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        final String url = getIntent().getStringExtra("url");
        final String title = getIntent().getStringExtra("title");
        setTitle(title);
        initRedBackButton();

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A passed title wins; the page title is used only when none was passed.
                if (Strings.isNullOrEmpty(title)) {
                    setTitle(pageTitle);
                }
            }
        });
        mWebView.loadUrl(url);

        initShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the url and the passed title, which may be null when the screen was
                // opened without one.
                Share.build().setId("webview")
                        .setQQTitleUrl(url)
                        .setWeixinShareUrl(url)
                        .setShareTitle(title)
                        .setShareContent(title)
                        .showShare(WebViewActivity.this);
            }
        });

        // H5 PV
        mSubscription = new CMSApiManager().countPv(url).subscribe(new Subscriber<CardGroupsEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            // The reply is ignored because only the request itself counts, and errors are dropped
            // silently.
            @Override
            public void onNext(CardGroupsEntity entity) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling first stops a late count reply; the WebView is then destroyed to free it once
        // the screen is gone.
        mSubscription.unsubscribe();
        mWebView.destroy();
    }
}
