/*
 * Shows a live video detail screen opened with title and link extras. onCreate derives an id from
 * the link, creates the presenter and asks it to load detail data; the result arrives through
 * showData, which embeds either a VR player or a live player in the video layout. For a live
 * stream it also builds a related list from the live and related groups and, when ifcw is "1", a
 * program tab; the two tabs swap fragments in R.id.frame. Lifecycle callbacks pause, release and
 * stop the players and cancel the pending request.
 */
package com.selvezo.cctvpoint.ui.live.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseActivity;
import com.selvezo.cctvpoint.base.BaseViewType;
import com.selvezo.cctvpoint.module.player.LiveVRView;
import com.selvezo.cctvpoint.module.player.LiveVideoView;
import com.selvezo.cctvpoint.ui.live.contract.LiveContract;
import com.selvezo.cctvpoint.ui.live.module.LiveVideoEntity;
import com.selvezo.cctvpoint.ui.live.presenter.LivePresenter;
import com.selvezo.cctvpoint.ui.live.view.fragment.LiveProgramFragment;
import com.selvezo.cctvpoint.ui.live.view.fragment.LiveRelevantFragment;
import com.selvezo.cctvpoint.utils.CardGroups;
import com.selvezo.cctvpoint.utils.Video;
import com.selvezo.utils.JsonUtils;
import com.selvezo.utils.LogUtils;
import com.selvezo.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoLiveDetailActivity extends BaseActivity implements LiveContract.View, View.OnClickListener {
    @BindView(R.id.videoLayout)
    RelativeLayout mVideoLayout;
    @BindView(R.id.rlevantTitleLayout)
    RelativeLayout mRlevantTitleLayout;
    @BindView(R.id.tabsLayout)
    LinearLayout mTabsLayout;
    @BindView(R.id.tab_left)
    RelativeLayout mTabLeftLayout;
    @BindView(R.id.tab_right)
    RelativeLayout mTabRightLayout;
    @BindView(R.id.tab_left_text)
    TextView mTabLeftTextView;
    @BindView(R.id.tab_right_text)
    TextView mTabRightTextView;
    @BindView(R.id.tab_left_line)
    View mTabLeftLineView;
    @BindView(R.id.tab_right_line)
    View mTabRightLineView;

    /**
     * Both fragments are created only in the live branch of showData, and programFragment only
     * when ifcw is "1", so either may stay null.
     */
    private LiveRelevantFragment relevantFragment;
    private LiveProgramFragment programFragment;
    /**
     * The fragment now shown in R.id.frame, compared in onTabSelected to skip reselection.
     */
    private Fragment curFragment;
    private LiveContract.Presenter mPresenter;
    private LiveVRView mLiveVRView;
    private LiveVideoView mLiveVideoView;

    /**
     * title and link come from intent extras; id is derived from link in initParams.
     */
    private String title, link, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_live_detail);
        ButterKnife.bind(this);
        initTopbar();
        initParams();
        setListener();
        // This must run after initParams, which creates mPresenter and sets the id that
        // getLiveDetailParams reads.
        mPresenter.loadLiveDetailData(getLiveDetailParams());
        StatusBarUtils.setWindowStatusBarColor(this, android.R.color.black);
    }


    private void initTopbar() {
        setTopBgBlack();
        initWhiteBackButton();
    }

    private void setListener() {
        mTabLeftLayout.setOnClickListener(this);
        mTabRightLayout.setOnClickListener(this);
        // Tapping the state view retries the load with the same parameters.
        setOnStateViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadLiveDetailData(getLiveDetailParams());
            }
        });
    }

    private void initParams() {
        title = getIntent().getStringExtra("title");
        link = getIntent().getStringExtra("link");
        id = CardGroups.linkToId(link);
        LogUtils.i(link);
        mPresenter = new LivePresenter(this);
    }

    private String getLiveDetailParams() {
        // Built from the id on every call, so a retry reuses the id set in initParams.
        return CardGroups.getParams("videolive", id, 1000, 1, "");
    }


    @Override
    public void showData(LiveVideoEntity entity) {
        hideTopbar();
        hideTipsLayout();
        LiveVideoEntity.VideoliveBean videoLiveBean = entity.getVideolive();
        // An ifvr of "0" takes the VR branch: no tabs are shown and no fragment is created, and
        // the intent's extras are rewritten, clearing id and title and appending ",vrLive" to
        // link, so a link "x" becomes "x,vrLive".
        if ("0".equals(videoLiveBean.getIfvr())) { // VR
            mLiveVRView = new LiveVRView(this, videoLiveBean);
            mVideoLayout.addView(mLiveVRView.getVideoView());
            getIntent().putExtra("id", "");
            getIntent().putExtra("title", "");
            getIntent().putExtra("link", link + ",vrLive");
        } else { // 直播
            // The live player gets the link through the entity's banner field before it is built.
            videoLiveBean.setBanner(link);
            mLiveVideoView = new LiveVideoView(this, videoLiveBean);
            mVideoLayout.addView(mLiveVideoView.getVideoView());
            // ifcw 为 "1" 时显示节目单标签，否则只显示相关标题
            if ("1".equals(videoLiveBean.getIfcw())) {
                mTabsLayout.setVisibility(View.VISIBLE);
                programFragment = new LiveProgramFragment();
                programFragment.setDataList(videoLiveBean.getCwprogram());
            } else {
                mRlevantTitleLayout.setVisibility(View.VISIBLE);
            }

            // Related items are gathered live groups first, then related groups; a null or empty
            // list is skipped, and each non-empty list is serialised to JSON and wrapped by
            // setRelevantData into card groups.
            List<LiveVideoEntity.VideoliveBean.LivegroupBean> liveList = videoLiveBean.getLivegroup();
            List<LiveVideoEntity.VideoliveBean.RelatedgroupBean> vodList = videoLiveBean.getRelatedgroup();
            List<BaseViewType> relevantList = new ArrayList<>();
            if (null != liveList && liveList.size() > 0) {
                relevantList.addAll(mPresenter.setRelevantData(JsonUtils.beanToJson(liveList)));
            }

            if (null != vodList && vodList.size() > 0) {
                relevantList.addAll(mPresenter.setRelevantData(JsonUtils.beanToJson(vodList)));
            }
            relevantFragment = new LiveRelevantFragment();
            relevantFragment.setDataList(relevantList);
            // The relevant fragment is shown first, also when the tabs are hidden.
            onTabSelected("left");
        }
    }


    /**
     * Recolours the tab labels and lines for "left" or "right", then swaps fragments; any other
     * label changes nothing. If the chosen fragment is null, as with "right" when no program tab
     * exists, only the colours change.
     */
    private void onTabSelected(String selectedTabLabel) {
        Fragment newFragment = null;
        if ("left".equals(selectedTabLabel)) {
            newFragment = relevantFragment;
            mTabLeftTextView.setTextColor(ContextCompat.getColor(this, R.color.text_red));
            mTabLeftLineView.setVisibility(View.VISIBLE);
            mTabRightTextView.setTextColor(ContextCompat.getColor(this, R.color.text_black));
            mTabRightLineView.setVisibility(View.GONE);
        } else if ("right".equals(selectedTabLabel)) {
            newFragment = programFragment;
            mTabLeftTextView.setTextColor(ContextCompat.getColor(this, R.color.text_black));
            mTabLeftLineView.setVisibility(View.GONE);
            mTabRightTextView.setTextColor(ContextCompat.getColor(this, R.color.text_red));
            mTabRightLineView.setVisibility(View.VISIBLE);
            if (null != programFragment) {
                programFragment.scrollToPositionWithOffset();
            }
        }

        // Reselecting the fragment already shown does nothing, so the same fragment is never added
        // twice.
        if (newFragment != null && curFragment != newFragment) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            newFragment.setUserVisibleHint(true);
            // A fragment already added is shown again rather than re-added, which keeps its state.
            if (newFragment.isAdded()) {
                ft.show(newFragment);
            } else {
                ft.add(R.id.frame, newFragment);
            }

            if (curFragment != null) {
                curFragment.setUserVisibleHint(false);
                ft.hide(curFragment);
            }
            // commitNow runs the transaction at once, so isAdded is already true on the next call.
            ft.commitNow();
            curFragment = newFragment;
        }
    }

    @Override
    public void setPresenter(LiveContract.Presenter presenter) {
        // Called from the LivePresenter constructor, so mPresenter already holds the same
        // presenter that initParams then assigns.
        mPresenter = presenter;
    }

    @Override
    public void runInfo(int state, Object object) {
        // An error answer shows as no data. HTTP_COMPLETE, sent by LivePresenter, falls through
        // to default and does nothing here.
        switch (state) {
            case C.RunInfo.NO_NETWORK:
                showNoNetworkView();
                break;
            case C.RunInfo.NO_DATA:
            case C.RunInfo.ERROR:
                showNoDataView();
                break;
            case C.RunInfo.LOADING:
                showLoadingView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_left:
                onTabSelected("left");
                break;
            case R.id.tab_right:
                onTabSelected("right");
                break;
            default:
                break;
        }
    }

    /**
     * Null unless showData built a program tab.
     */
    public LiveProgramFragment getProgramFragment() {
        return programFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Video playback is paused on resume as well as on pause; the VR view, if any, gets its
        // player layout set again.
        Video.pauseAllVideo();
        if (mLiveVRView != null) {
            mLiveVRView.setPlayerLayout();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Video.pauseAllVideo();
        // onResume starts the VR countdown again through setPlayerLayout.
        if (mLiveVRView != null) {
            mLiveVRView.stopCountDown();
        }
    }

    @Override
    protected void onDestroy() {
        // Video is released before super.onDestroy, when the top controller is this screen's (a
        // countdown or VR screen has none, and the one below keeps its own). A pending request or
        // countdown goes too.
        Video.releaseVideo(this);
        mPresenter.cancelNetworkRequest();
        if (mLiveVideoView != null) {
            mLiveVideoView.stopCountDown();
        }
        removeAllViews();
        super.onDestroy();
    }

    /**
     * super.onBackPressed is not called, so leaving the screen rests on Video.quitFullScreen.
     */
    @Override
    public void onBackPressed() {
        removeAllViews();
        Video.quitFullScreen(this);
    }

    private void removeAllViews() {
    }
}
