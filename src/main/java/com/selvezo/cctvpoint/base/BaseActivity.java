/*
 * Base for the app's activities: it locks the screen to portrait, reports each resume and pause to
 * SelvezoUtils, MobclickAgent and JAnalyticsInterface, and offers helpers that drive a shared top
 * bar and a LoadStateView found by id in the subclass layout. Each helper finds its view with
 * findViewById, so the subclass must first set a content view that holds those ids. The right
 * text, both titles and the state view are cached in fields after their first lookup. The back
 * button, the icons and the top bar are looked up again on every call.
 */
package com.selvezo.cctvpoint.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.module.widget.LoadStateView;
import com.selvezo.cctvpoint.utils.SelvezoUtils;
import com.selvezo.utils.NetUtils;
import com.google.common.base.Strings;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {

    private TextView right;
    private TextView title;
    private TextView titleLeft;
    private LoadStateView nullView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SelvezoUtils.onResume(this);
        MobclickAgent.onResume(this);
        // The canonical class name is used as the page name, so each subclass is counted as its
        // own page, and onPause ends that page under the same name.
        JAnalyticsInterface.onPageStart(this,getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        SelvezoUtils.onPause(this);
        MobclickAgent.onPause(this);
        JAnalyticsInterface.onPageEnd(this,getClass().getCanonicalName());
    }

    //返回按钮点击时才关闭当前页面
    private ImageView initBack() {
        // Returns the shown button so the colour variants can set its image; the default click
        // finishes the activity.
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return back;
    }

    /**
     * The caller's listener replaces finish(), so the caller decides whether the page closes.
     */
    private ImageView initBack(View.OnClickListener listener) {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(listener);
        return back;
    }

    //收藏按钮
    protected ImageView initCollectButton() {
        ImageView collect = (ImageView) findViewById(R.id.collect);
        collect.setVisibility(View.VISIBLE);
        return collect;
    }

    //分享按钮
    protected ImageView initShareButton() {
        ImageView share = (ImageView) findViewById(R.id.share);
        share.setVisibility(View.VISIBLE);
        return share;
    }

    //右侧文字
    protected void initRightText() {
        // Cached in right, so the setRightText overloads look the view up only once.
        right = (TextView) findViewById(R.id.delete);
        right.setVisibility(View.VISIBLE);
    }

    //右侧文字
    protected TextView setRightText(String text) {
        // The first call finds and shows the view; later calls reuse the cached reference.
        if (right == null) {
            initRightText();
        }
        right.setText(text);
        return right;
    }

    //右侧文字
    public TextView setRightText(int text) {
        if (right == null) {
            initRightText();
        }
        right.setText(text);
        return right;
    }

    //title
    private void initTitle() {
        title = (TextView) findViewById(R.id.topTitle);
        title.setVisibility(View.VISIBLE);
    }

    /**
     * Null or empty text is ignored and the current title stays. Text longer than five chars goes
     * to the left title instead: a 6-char title calls setLeftTitle, while a 4-char one fills the
     * centre title.
     */
    public void setTitle(String text) {
        if (Strings.isNullOrEmpty(text)) return;
        if (text.length() > 5) {
            setLeftTitle(text);
        } else {
            if (title == null) {
                initTitle();
            }
            title.setText(text);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (title == null) {
            initTitle();
        }
        title.setText(titleId);
    }


    //左侧title
    private void initLeftTitle() {
        titleLeft = (TextView) findViewById(R.id.topLeftTitle);
        titleLeft.setVisibility(View.VISIBLE);
    }

    public void setLeftTitle(String text) {
        // Same lazy lookup as the centre title, cached in titleLeft.
        if (titleLeft == null) {
            initLeftTitle();
        }
        titleLeft.setText(text);
    }

    public void setLeftTitle(int titleId) {
        if (titleLeft == null) {
            initLeftTitle();
        }
        titleLeft.setText(titleId);
    }


    //返回按钮白色
    public void initWhiteBackButton() {
        initBack().setImageResource(R.mipmap.back_white);
    }

    public void initWhiteBackButton(View.OnClickListener listener) {
        initBack(listener).setImageResource(R.mipmap.back_white);
    }

    //返回按钮红色
    public void initRedBackButton() {
        initBack().setImageResource(R.mipmap.back);
    }

    //返回按钮灰色
    public void initGrayBackButton() {
        initBack().setImageResource(R.mipmap.back_gray);
    }


    //title去掉背景色
    public void hideTopBg() {
        // Resource id 0 removes the top bar's background.
        initTop().setBackgroundResource(0);
    }

    private RelativeLayout initTop() {
        // The top bar is not cached, so each caller looks it up again.
        RelativeLayout top = (RelativeLayout) findViewById(R.id.top_parent);
        return top;
    }

    //title隐藏
    public void hideTopbar() {
        initTop().setVisibility(View.GONE);
    }

    //topbar背景色改为黑色
    public void setTopBgBlack(){
        initTop().setBackgroundColor(getResources().getColor(R.color.title_black));
    }

    //显示无网络
    public void showNoNetworkView() {
        if (nullView == null) {
            nullView = (LoadStateView) findViewById(R.id.tips_layout);
        }

        // When a connection is present, the empty state is shown as no data rather than no
        // network.
        if (NetUtils.isNetworkConnected()) {
            showNoDataView();
        } else {
            if (!TextUtils.isEmpty(nullView.getTipsText())){
                nullView.setTipsText("您的网络不给力，请点击重试");
            }
            if (nullView.hadSettedImg()){
                nullView.setTipsImg(R.mipmap.no_network);
            }
            nullView.showTipsLayout(true);
        }
    }

    public void hideTipsLayout(){
        // Uses nullView directly, so one of the other state-view methods must already have run to
        // look it up.
        nullView.setVisibility(View.GONE);
        nullView.hideTipsLayout();
    }

    //显示无数据
    public void showNoDataView() {
        // Every state-view method repeats this lazy lookup, so any of them can be the first one
        // called.
        if (nullView == null) {
            nullView = (LoadStateView) findViewById(R.id.tips_layout);
        }

        nullView.setTipsText("暂无数据");
        nullView.setVisibility(View.VISIBLE);
        nullView.showTipsLayoutWithoutImg(false);
    }

    public void setOnStateViewClickListener(View.OnClickListener onClickListener){
        if (nullView == null) {
            nullView = (LoadStateView) findViewById(R.id.tips_layout);
        }
        nullView.setOnStateClickListener(onClickListener);
    }

    public void showLoadingView() {
        if (nullView == null) {
            nullView = (LoadStateView) findViewById(R.id.tips_layout);
        }
        // Visibility is set before showLoading because hideTipsLayout leaves the whole view GONE.
        nullView.setVisibility(View.VISIBLE);
        nullView.showLoading();
    }

}
