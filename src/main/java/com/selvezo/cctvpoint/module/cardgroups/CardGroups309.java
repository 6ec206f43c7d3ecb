package com.selvezo.cctvpoint.module.cardgroups;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewHolder;
import com.selvezo.cctvpoint.module.player.NewsDetailVideoView;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity.CardGroupsBean;
import com.selvezo.cctvpoint.utils.CardGroups;
import com.selvezo.cctvpoint.utils.SetIconUtils;
import com.selvezo.utils.LogUtils;
import com.google.common.base.Strings;

import java.util.List;

public class CardGroups309 extends BaseViewHolder<CardGroupsBean> {

    private TextView titleView, sourceView, timeView;
    private ImageView sourceIconView;
    private LinearLayout contentLayout;
    private String title = "";


    public CardGroups309(Context context, ViewGroup parent) {
        super(context, parent, R.layout.cardgroups_309);
    }

    @Override
    public void findView(View itemView) {
        contentLayout = itemView.findViewById(R.id.content_layout);
        titleView = itemView.findViewById(R.id.title);
        sourceView = itemView.findViewById(R.id.source);
        timeView = itemView.findViewById(R.id.time);
        sourceIconView = itemView.findViewById(R.id.iv_source);
    }

    @Override
    public void setData(final CardGroupsBean data) {
        // Clearing first keeps a rebind from stacking the previous card's players and pages under
        // the new ones.
        contentLayout.removeAllViews();
        CardGroupsBean.CardsBean card = data.getCards().get(0);
        String title = card.getTitle();
        String source = card.getSource();
        String time = card.getDate();
        String content = card.getContent();
        titleView.setText(title);
        // Without a source, the label is hidden and the icon helper is not called.
        if (!Strings.isNullOrEmpty(source)) {
            String resStr = SetIconUtils.setIcon(source, sourceIconView);
            sourceView.setText(resStr);
            sourceView.setVisibility(View.VISIBLE);
        } else {
            sourceView.setVisibility(View.GONE);
        }

        //修改时间
        if (!Strings.isNullOrEmpty(time) && time.length() == 19) {
            timeView.setText(time.substring(5, 16));
        } else {
            timeView.setText(time);
        }

        List<String> contentList = CardGroups.filterContent(content);
        for (String s : contentList) {
            // The whole piece, prefix included, is handed to the player as its play URL.
            if (s.startsWith("V_http://")) { //视频
                LogUtils.i(s);
                // A card without a photo gives the player no cover picture.
                View v = createVideo(mContext, s, title, card.getPhoto() == null ? null : card.getPhoto().getThumb());
                // A null view means the player could not be built, so that piece is skipped.
                if (v != null)
                    contentLayout.addView(v);
            } else {//内容
                contentLayout.addView(createWebView(s));
            }
        }
    }

    /**
     * Builds a NewsDetailVideoView and returns its view. Any exception during construction is
     * logged, and null is returned instead.
     */
    private View createVideo(Context context, String playUrls, String title, String imgUrl) {
        View videoView = null;
        try {
            videoView = new NewsDetailVideoView(context, playUrls, title, imgUrl).getVideoView();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return videoView;
    }

    /**
     * Builds a full-width, content-height WebView with JavaScript on, single-column layout and no
     * scroll bars. It then loads the given HTML string into it.
     */
    private WebView createWebView(String data) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WebView wb = new WebView(mContext);
        final WebSettings settings = wb.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wb.setVerticalScrollBarEnabled(false);
        wb.setHorizontalScrollBarEnabled(false);
        wb.setLayoutParams(params);

        // Below KitKat, images are held back at first and switched on in onPageFinished. From
        // KitKat on, they load right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links tapped in the page load in this same WebView, and returning true tells the
                // WebView the URL has been handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!settings.getLoadsImagesAutomatically())
                    settings.setLoadsImagesAutomatically(true);
            }
        });
        // The piece is loaded directly as UTF-8 HTML text rather than fetched from a URL.
        wb.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        return wb;
    }
}
