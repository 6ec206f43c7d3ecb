/*
 * Builds and drives one live-program card: it inflates the layout, sizes a 16:9 player, and shows
 * a live stream, a countdown to the start, or a replay of an ended program. The status string from
 * TimeUtils.getStyle ("正在直播" live now, "已结束" ended, or anything else) decides the player options,
 * the layout and whether playback starts at once. For an ended program, setPlayerLayout rewrites
 * the shared VideoliveBean and LivestreamBean with the first matching related video. The later
 * setData, share, collect and tracking steps then read those rewritten values. A main-thread
 * Handler runs the once-a-minute countdown and the delayed closing of the rate panel, and the
 * hosting Activity's intent receives tracking extras.
 */
package com.selvezo.cctvpoint.module.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvezo.analysis.sdk.SelvezoAgent;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.ui.live.module.LiveVideoEntity;
import com.selvezo.cctvpoint.ui.my.module.CollectEntity;
import com.selvezo.cctvpoint.utils.CardGroups;
import com.selvezo.cctvpoint.utils.Collect;
import com.selvezo.cctvpoint.utils.Share;
import com.selvezo.cctvpoint.utils.Video;
import com.selvezo.utils.AnimationUtils;
import com.selvezo.utils.LoadImageUtils;
import com.selvezo.utils.LogUtils;
import com.selvezo.utils.ScaleUtils;
import com.selvezo.utils.TimeUtils;
import com.google.common.base.Strings;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.List;

/**
 * Wraps an inflated view rather than extending View; callers add getVideoView() to their hierarchy
 * and must pass an Activity as the context, since setSelvezoAgentInfo casts it.
 */
public class LiveVideoView implements View.OnClickListener {

    private Context mContext;
    /**
     * Recomputed from start and end time in initPlayer, on completion of a live stream and on each
     * countdown tick. "正在直播" and "已结束" are the only values the code tests for.
     */
    private String mLiveStatus;
    private View mItemView;
    /**
     * Holds the three quality URLs that setDefaultRate, setRateLayout and the rate rows read.
     * setPlayerLayout overwrites them with the replay URLs when a related video is found.
     */
    private LiveVideoEntity.VideoliveBean.LivestreamBean mLiveStreamBean;
    private LiveVideoEntity.VideoliveBean mVideoLiveBean;
    /**
     * Playback position saved when the quality changes; onPrepared seeks to it only for an ended
     * program and then resets it to 0.
     */
    private long mSeekToPos = 0;
    /**
     * Last URL handed to player(); the refresh button reloads it and does nothing while it is
     * empty.
     */
    private String mVideoUrl = "";
    private PLVideoTextureView mVideoView;
    private ImageView mCoverView;
    private ImageView mPlayerIcon;
    private ImageView mLoadingView;
    private TextView mTitleView;
    private TextView mTitleView2;
    private TextView mBriefView;
    private TextView mRateView;
    private TextView mTimeSplit;

    private ImageView mBriefMore;
    private ImageView mCollectView;
    private RelativeLayout mCdRateLayout;
    private RelativeLayout mHdRateLayout;
    private RelativeLayout mSdRateLayout;
    private ImageView mCdPointView;
    private ImageView mHdPointView;
    private ImageView mSdPointView;
    private ImageView mRefreshView;
    private ImageView mShareView;
    private MediaController mMediaController;
    private TextView mClickView;
    private TextView mLiveInfo;
    private ScrollView mRateLayout;
    /**
     * Message 1 toggles the rate panel (sent 100 ms after a quality pick, so the open panel
     * closes); message 2 runs the next countdown tick and is removed by stopCountDown.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showRateLayout();
                    break;
                case 2:
                    liveCountDown();
                    break;
            }
        }
    };
    /**
     * Taken once from the banner in the constructor and not refreshed when setPlayerLayout later
     * replaces the banner, so tracking extras keep the original link.
     */
    private String link = "";

    public LiveVideoView(Context context, LiveVideoEntity.VideoliveBean videoLiveBean) {
        mContext = context;
        mVideoLiveBean = videoLiveBean;
        mLiveStreamBean = videoLiveBean.getLivestream();
        //拼接分享url地址
        mVideoLiveBean.setBannerlink("http://share.example/share/html/share.html?id=");
        // The view is inflated only after the share base is set, and findView runs before setData
        // because setData writes into the views it looks up.
        link = mVideoLiveBean.getBanner();
        mItemView = View.inflate(context, R.layout.view_video_live, null);
        findView(mItemView);
        setData();
    }

    public View getVideoView() {
        return mItemView;
    }

    /**
     * Looks up every child view, then wires click listeners and the player. initPlayer reads
     * mCoverView, mCollectView and the other views, so all lookups must come first.
     */
    public void findView(View itemView) {
        mVideoView = (PLVideoTextureView) itemView.findViewById(R.id.videoView);
        //将视频显示层的高度按宽度16:9设置
        ((ViewGroup) mVideoView.getParent()).getLayoutParams().height = ScaleUtils.countScale(16, 9);
        mCoverView = (ImageView) itemView.findViewById(R.id.coverView);
        mPlayerIcon = (ImageView) itemView.findViewById(R.id.player_icon);
        mLoadingView = (ImageView) itemView.findViewById(R.id.lodingView);
        // Posting defers start() until the view has been attached and laid out, so the spinner
        // animation runs from the first frame it is shown.
        final AnimationDrawable loadingAnimDrawable = (AnimationDrawable) mLoadingView.getBackground();
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                loadingAnimDrawable.start();
            }
        });
        mShareView = (ImageView) itemView.findViewById(R.id.share);
        mCollectView = (ImageView) itemView.findViewById(R.id.collect);
        mTitleView = (TextView) itemView.findViewById(R.id.title);
        mTitleView2 = (TextView) itemView.findViewById(R.id.title2);
        mBriefView = (TextView) itemView.findViewById(R.id.brief);
        mRateView = (TextView) itemView.findViewById(R.id.rate);
        mTimeSplit = (TextView) itemView.findViewById(R.id.time_split);
        mLiveInfo = (TextView) itemView.findViewById(R.id.live_info);
        mClickView = (TextView) itemView.findViewById(R.id.clickView);
        mRefreshView = (ImageView) itemView.findViewById(R.id.refresh);
        mBriefMore = (ImageView) itemView.findViewById(R.id.briefMore);


        //清晰度布局
        mRateLayout = (ScrollView) itemView.findViewById(R.id.rateLayout);
        mCdRateLayout = (RelativeLayout) itemView.findViewById(R.id.cdRateLayout);
        mHdRateLayout = (RelativeLayout) itemView.findViewById(R.id.hdRateLayout);
        mSdRateLayout = (RelativeLayout) itemView.findViewById(R.id.sdRateLayout);
        mCdPointView = (ImageView) itemView.findViewById(R.id.cd_point);
        mHdPointView = (ImageView) itemView.findViewById(R.id.hd_point);
        mSdPointView = (ImageView) itemView.findViewById(R.id.sd_point);

        setListener();
        initPlayer();
    }


    /**
     * Picks the player mode from the current status: live streams get the low-delay options, and
     * everything else goes through setPlayerLayout to either the countdown or the replay layout.
     */
    private void initPlayer() {
        //设置直播状态
        mLiveStatus = TimeUtils.getStyle(mVideoLiveBean.getStarttime(), mVideoLiveBean.getEndtime());
        // The second argument is true unless the program has ended.
        mMediaController = new MediaController(mContext, !("已结束").equals(mLiveStatus));
        mMediaController.setAnchorView((ViewGroup) mVideoView.getParent());
        mMediaController.setVideoView(mVideoView);
        // Kept disabled until onPrepared enables it, so the controller cannot act on a player that
        // has no media yet.
        mMediaController.setEnabled(false);

        //设置直播时间
        mMediaController.setLiveTime(mVideoLiveBean.getStarttime(), mVideoLiveBean.getEndtime());

        mVideoView.setDisplayAspectRatio(3);
        //播放完成
        mVideoView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                // An ended program here means a replay finished: the controls are hidden and the
                // cover returns with the replay icon, so a tap replays via the player_icon case.
                if (("已结束").equals(mLiveStatus)) {
                    mMediaController.setBottomShow(false);
                    mCoverView.setVisibility(View.VISIBLE);
                    mPlayerIcon.setImageResource(R.mipmap.replay);
                    ((View) mCoverView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    // For a live stream, completion goes back to the countdown or ended layout,
                    // by the status at this moment. An ended live then shows and loads the replay
                    // that setPlayerLayout put in its place, as the constructor does.
                    mLiveStatus = TimeUtils.getStyle(mVideoLiveBean.getStarttime(), mVideoLiveBean.getEndtime());
                    setPlayerLayout();
                    if (("已结束").equals(mLiveStatus)) {
                        setData();
                    }
                }
            }
        });
        //播放加载完成
        mVideoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer plMediaPlayer) {
                mLoadingView.setVisibility(View.GONE);
                //跳转到上次播放的位置
                if (("已结束").equals(mLiveStatus)) {
                    // Negative saved positions are clamped to 0 before seeking.
                    if (mSeekToPos < 0) {
                        mSeekToPos = 0;
                    }
                    plMediaPlayer.seekTo(mSeekToPos);
                    mSeekToPos = 0;
                }

                // Enabling only here pairs with the setEnabled(false) in initPlayer, and
                // updatePausePlay syncs the controller's button with the player state.
                mMediaController.setEnabled(true);
                mMediaController.updatePausePlay();
            }
        });

        //精准定位结束
        mVideoView.setOnSeekCompleteListener(new PLMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
                // Playback resumes only after the seek from onPrepared finishes, so a rate switch
                // continues at the saved position. A replay whose play icon still shows waits for
                // its tap.
                if (!mPlayerIcon.isShown()) {
                    plMediaPlayer.start();
                }
            }
        });
        //播放出错
        mVideoView.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
                LogUtils.e("播放状态出问题：" + errorCode);
                // Returning true reports the error as handled; the spinner is hidden, since
                // nothing is loading any more.
                mLoadingView.setVisibility(View.GONE);
                return true;
            }
        });
        //播放缓冲数据
        mVideoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
                LogUtils.i("播放Info：i=" + what + " | il=" + extra);
                // The spinner is hidden for every info code except 701 and 1, which leave its
                // visibility unchanged; returning false leaves the event unconsumed.
                if (what != 701 && what != 1) {
                    mLoadingView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        //点击屏幕触发MediaController
        mClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap on the overlay flips the controller between shown and hidden.
                if (mMediaController.isShowing()) {
                    mMediaController.hide();
                } else {
                    mMediaController.show();
                }
                // A non-null tag means the rate panel is open, and showRateLayout toggles it, so
                // this call closes the panel on any overlay tap.
                if(mRateLayout.getTag() != null){
                    showRateLayout();
                }
            }
        });


        AVOptions options = new AVOptions();
        // Only a program that is live right now gets streaming options; a future or ended program
        // is configured for on-demand playback, so liveCountDown has to swap the options once the
        // start time arrives.
        if (("正在直播").equals(mLiveStatus)) {
            //直播form
            options.setInteger("live-streaming", 1);
            //直播，低延迟选项
            options.setInteger("delay-optimization", 1);
            //直播首开缓冲
            options.setInteger("start-on-prepared", 1);
            // Collecting and the time divider make sense only for replays, so the live layout
            // hides them.
            mCollectView.setVisibility(View.GONE);
            mTimeSplit.setVisibility(View.GONE);
        } else {
            //点播
            options.setInteger("live-streaming", 0);
            options.setInteger("delay-optimization", 0);
            options.setInteger("start-on-prepared", 0);
            // The cover stays visible until playback is started by the play icon or by
            // liveCountDown.
            mCoverView.setVisibility(View.VISIBLE);
            setPlayerLayout();
        }

        mVideoView.setAVOptions(options);

    }

    /**
     * Chooses between the ended layout and the countdown. An ended program is turned into a replay
     * card when a related group has a video link; otherwise it just shows the ended label.
     */
    private void setPlayerLayout() {
        if (("已结束").equals(mLiveStatus)) {

            List<LiveVideoEntity.VideoliveBean.RelatedgroupBean> vodList = mVideoLiveBean.getRelatedgroup();
            mMediaController.setBottomShow(false);
            int count;
            // The count is assigned inside the condition and is used only when the list is
            // non-empty.
            if (vodList == null || (count = vodList.size()) <= 0) {
                mCollectView.setVisibility(View.GONE);
                mTimeSplit.setVisibility(View.GONE);
                mLiveInfo.setVisibility(View.VISIBLE);
                mLiveInfo.setText("已结束");
                setSelvezoAgentInfo("", "", "live");
            } else {
                mCollectView.setVisibility(View.VISIBLE);
                mTimeSplit.setVisibility(View.VISIBLE);
                boolean findVod = false;
                LiveVideoEntity.VideoliveBean.RelatedgroupBean relatedGroupBean = null;
                for (int i = 0; i < count; i++) {
                    relatedGroupBean = vodList.get(i);
                    String link = relatedGroupBean.getLink();
                    if (!TextUtils.isEmpty(link) && (link.startsWith("app://VIDE") || link.startsWith("app://VIDA"))) {
                        findVod = true;
                        break;
                    }
                }
                if(findVod){
                    LiveVideoEntity.VideoliveBean.RelatedgroupBean.VideoBean videoBean = relatedGroupBean.getVideo();
                    LiveVideoEntity.VideoliveBean.RelatedgroupBean.PhotoBean photoBean = relatedGroupBean.getPhoto();

                    // These setters rewrite the program bean in place, so share, collect, titles
                    // and tracking afterwards describe the replay video rather than the live
                    // program.
                    mVideoLiveBean.setVideoliveid(CardGroups.linkToId(relatedGroupBean.getLink()));
                    mVideoLiveBean.setTitle(relatedGroupBean.getTitle());
                    mVideoLiveBean.setSubtitle(relatedGroupBean.getSubtitle());
                    mVideoLiveBean.setIfschedule(relatedGroupBean.getPv());
                    mVideoLiveBean.setBanner(relatedGroupBean.getLink());
                    mVideoLiveBean.setBannerlink("http://share.example/share/html/shipin.html?id=");

                    // Without video data, the stream URLs stay those of the live program.
                    if (videoBean != null) {
                        mLiveStreamBean.setUrl(videoBean.getUrl());
                        mLiveStreamBean.setUrl_hd(videoBean.getUrl_hd());
                        mLiveStreamBean.setUrl_cd(videoBean.getUrl_cd());
                    }
                    // Cleared first so share and collect do not reuse the live image when the
                    // replay has no thumbnail.
                    mVideoLiveBean.setImage("");
                    if (photoBean != null && !TextUtils.isEmpty(photoBean.getThumb())) {
                        LogUtils.i("点播图片地址：" + photoBean.getThumb());
                        LoadImageUtils.loadImageAndSetDefaultPic(
                                mContext,
                                photoBean.getThumb(),
                                mCoverView,
                                R.mipmap.video_bg,
                                R.mipmap.video_bg);
                        mVideoLiveBean.setImage(photoBean.getThumb());
                    }

                    // The visible play icon makes the replay wait for a tap: setDefaultRate will
                    // not start it, and onSeekComplete checks this icon before resuming.
                    mPlayerIcon.setVisibility(View.VISIBLE);
                    mLiveInfo.setVisibility(View.GONE);
                    setSelvezoAgentInfo("", "", "liveOnVod");
                }else{
                    mCollectView.setVisibility(View.GONE);
                    mTimeSplit.setVisibility(View.GONE);
                    mLiveInfo.setVisibility(View.VISIBLE);
                    mLiveInfo.setText("已结束");
                    setSelvezoAgentInfo("", "", "live");
                }
            }

        } else {
            // For a not-yet-started program, liveCountDown writes the countdown text and starts
            // the minute ticks, or switches straight to live playback if the start time has
            // already passed.
            setSelvezoAgentInfo("", "", "live");
            mMediaController.setBottomShow(false);
            mCollectView.setVisibility(View.GONE);
            mTimeSplit.setVisibility(View.GONE);
            mLiveInfo.setVisibility(View.VISIBLE);
            liveCountDown();
        }
    }

    /**
     * One countdown step. It recomputes the status; once live, it switches to live options and
     * starts playback through setData. Otherwise it shows the time left and schedules itself again
     * in 60 seconds through message 2. The chain continues until a tick finds the program live or
     * stopCountDown removes the pending message.
     */
    private void liveCountDown() {
        mLiveStatus = TimeUtils.getStyle(mVideoLiveBean.getStarttime(), mVideoLiveBean.getEndtime());
        String liveInfo = "";
        if (("正在直播").equals(mLiveStatus)) {
            AVOptions options = new AVOptions();
            //直播form
            options.setInteger("live-streaming", 1);
            //直播，低延迟选项
            options.setInteger("delay-optimization", 1);
            //直播首开缓冲
            options.setInteger("start-on-prepared", 1);
            mVideoView.setAVOptions(options);
            // The tracking calls run on a new thread in a fixed order: end the current page, put
            // the live id and title into the intent extras, then start a page again.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //埋点数据分析
                    SelvezoAgent.endPage(mContext);
                    setSelvezoAgentInfo(mVideoLiveBean.getVideoliveid(), mVideoLiveBean.getTitle(), "live");
                    SelvezoAgent.startPage(mContext);
                }
            }).start();
            // With the status now live, setDefaultRate plays the chosen URL at once instead of
            // only loading it.
            setData();
            mMediaController.setBottomShow(true);
            mMediaController.setLive(true);
            ((View) mCoverView.getParent()).setVisibility(View.GONE);
        } else {
            LogUtils.i(mVideoLiveBean.getStarttime() - System.currentTimeMillis() + "");
            // The returned array is read as days, hours and minutes of the time left until the
            // start.
            Long[] time = TimeUtils.getDayHourMin(mVideoLiveBean.getStarttime() - System.currentTimeMillis());
            long h = 0, mi = 0, d = 0;
            d = time[0];
            h = time[1];
            mi = time[2];
            // Shows at least one minute when less than an hour remains: with 40 seconds left, d=0,
            // h=0 and mi=0, which becomes "0小时1分钟" instead of zero minutes.
            if (mi < 1 && h == 0) mi = 1;

            if (d > 0) {
                liveInfo = "距离直播时间开始还有：" + d + "天" + h + "小时" + mi + "分钟";
            } else {
                liveInfo = "距离直播时间开始还有：" + h + "小时" + mi + "分钟";
            }
            mLiveInfo.setText(liveInfo);
            // 1000 * 60 = 60000 ms, so the text updates once a minute.
            mHandler.sendEmptyMessageDelayed(2, 1000 * 60);
        }
    }

    /**
     * 播放视频，更换url地址用
     *
     * @param url
     * @param status
     * @param play   true为立即开始播放
     */
    private void player(String url, String status, boolean play) {
        // The URL is stored before anything else so refresh can reload it. The old stream is
        // stopped before the new path is set, and with play false the path is only set, leaving
        // the start to the play icon.
        mVideoUrl = url;
        mRateView.setText(status);
        mVideoView.stopPlayback();
        mVideoView.setVideoPath(PlayerUtils.playerURL(mVideoUrl));
        if (play) {
            mLoadingView.setVisibility(View.VISIBLE);
            mVideoView.start();
            Video.addMediaController(mMediaController);
        }
    }

    /**
     * Stops the countdown ticks, for when the screen goes away.
     */
    public void stopCountDown() {
        // Only message 2 is removed; a pending message 1 for the rate panel can still be
        // delivered.
        mHandler.removeMessages(2);
    }

    /**
     * The panel's tag records its state: null means hidden. Each call flips the tag, the
     * visibility and the slide animation together, so the tag and the visibility stay in step.
     */
    private void showRateLayout() {
        if(mRateLayout.getTag() == null){
            mRateLayout.setTag("show");
            mRateLayout.setVisibility(View.VISIBLE);
            mRateLayout.startAnimation(AnimationUtils.showRightToLeft(500));
        }else{
            mRateLayout.setTag(null);
            mRateLayout.setVisibility(View.GONE);
            mRateLayout.startAnimation(AnimationUtils.hiddenLeftToRight(500));
        }
    }

    /**
     * Chooses the starting quality in the order HD, then CD, then SD, and marks the chosen row.
     * For example, with an empty HD URL and a set CD URL, the label is "超清" and only the CD point
     * is shown. When all three are empty, the label becomes "码率". Playback starts at once only
     * while live.
     */
    private void setDefaultRate() {
        String rateStatus = "高清";
        String url;
        boolean alreadySet = false;

        url = mLiveStreamBean.getUrl_hd();
        if (!Strings.isNullOrEmpty(url)) {
            alreadySet = true;
            mHdPointView.setVisibility(View.VISIBLE);
        } else {
            url = mLiveStreamBean.getUrl_cd();
            rateStatus = "超清";
        }

        if (!Strings.isNullOrEmpty(url)) {
            if (!alreadySet) {
                alreadySet = true;
                mCdPointView.setVisibility(View.VISIBLE);
            }
        } else {
            url = mLiveStreamBean.getUrl();
            rateStatus = "标清";
        }

        if (Strings.isNullOrEmpty(url)) {
            LogUtils.i("没有找到视频播放地址");
            rateStatus = "码率";
        } else {
            if (!alreadySet) {
                mSdPointView.setVisibility(View.VISIBLE);
            }
        }
        player(url, rateStatus, ("正在直播").equals(mLiveStatus));
    }

    /**
     * Every row is hidden first because setData can run again after the replay URLs replace the
     * live ones; then a row is shown for each non-empty URL.
     */
    private void setRateLayout() {
        mCdRateLayout.setVisibility(View.GONE);
        mHdRateLayout.setVisibility(View.GONE);
        mSdRateLayout.setVisibility(View.GONE);
        if (!Strings.isNullOrEmpty(mLiveStreamBean.getUrl_cd())) {
            mCdRateLayout.setVisibility(View.VISIBLE);
        }
        if (!Strings.isNullOrEmpty(mLiveStreamBean.getUrl_hd())) {
            mHdRateLayout.setVisibility(View.VISIBLE);
        }
        if (!Strings.isNullOrEmpty(mLiveStreamBean.getUrl())) {
            mSdRateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The shared link is the banner-link base plus the current id. After a replay is chosen, both
     * point to the replay video, so sharing follows whichever content is showing.
     */
    private void toShare() {
        if (mVideoLiveBean != null) {
            String imgURL, shareURL, id;

            imgURL = mVideoLiveBean.getImage();
            id = mVideoLiveBean.getVideoliveid();
            shareURL = mVideoLiveBean.getBannerlink();
            LogUtils.i("分享地址：" + shareURL);
            Share.Builder builder = Share.build();

            builder = builder.setQQTitleUrl(shareURL + id)
                    .setWeixinShareUrl(shareURL + id)
                    .setShareContent(mVideoLiveBean.getSubtitle())
                    .setShareTitle(mVideoLiveBean.getTitle())
                    .setShareImageUrl(imgURL);

            // In full screen the video view is passed along as well.
            if (mMediaController.isFullScreen()) {
                builder.showShare(mContext,mVideoView);
            } else {
                builder.showShare(mContext);
            }
        }
    }

    /**
     * Collecting works only for an ended program with a banner link. It toggles the collected
     * state by the id derived from the banner and sets the star to star_gray when added and star2
     * when removed, matching checkCollect.
     */
    private void toCollect() {
        if (("已结束").equals(mLiveStatus) && mVideoLiveBean != null && !TextUtils.isEmpty(mVideoLiveBean.getBanner())) {
            String id = CardGroups.linkToId(mVideoLiveBean.getBanner());
            CollectEntity card = new CollectEntity(2);
            card.setId(id);
            card.setLink(mVideoLiveBean.getBanner());
            card.setPv(mVideoLiveBean.getIfschedule());
            card.setSource(mVideoLiveBean.getSource());
            card.setTitle(mVideoLiveBean.getTitle());
            String imgUrl = mVideoLiveBean.getImage();
            card.setPhoto(imgUrl);
            if (Collect.hadAdded(id)) {
                Collect.cancelCollect(id);
                mCollectView.setImageResource(R.mipmap.star2);
            } else {
                Collect.addToCollect(card);
                mCollectView.setImageResource(R.mipmap.star_gray);
            }
        }
    }

    /**
     * Sets the star icon from the stored collected state using the same banner-derived id as
     * toCollect; for any status other than ended, the icon is left as it is.
     */
    private void checkCollect() {
        if (("已结束").equals(mLiveStatus) && !TextUtils.isEmpty(mVideoLiveBean.getBanner())) {
            String id = CardGroups.linkToId(mVideoLiveBean.getBanner());
            if (Collect.hadAdded(id)) {
                mCollectView.setImageResource(R.mipmap.star_gray);
            } else {
                mCollectView.setImageResource(R.mipmap.star2);
            }
        }
    }

    /**
     * Refreshes titles, brief, collect state and stream choice from the beans. It is called from
     * the constructor, from liveCountDown once live, and on completion once ended. setDefaultRate
     * starts or loads playback, and setRateLayout then lists the available qualities.
     */
    public void setData() {
        mTitleView.setText(mVideoLiveBean.getTitle());
        mTitleView2.setText(mVideoLiveBean.getTitle());
        setBrief();
        checkCollect();
        setDefaultRate();
        setRateLayout();
    }

    /**
     * The truncation check is posted because the text layout exists only after the view is laid
     * out. An ellipsis on the last line means the text was cut, so the expand button is shown.
     */
    private void setBrief() {
        if (!Strings.isNullOrEmpty(mVideoLiveBean.getSubtitle())) {
            mBriefView.setVisibility(View.VISIBLE);
            mBriefView.setText(mVideoLiveBean.getSubtitle());
            mBriefView.post(new Runnable() {
                @Override
                public void run() {
                    Layout l = mBriefView.getLayout();
                    if (l != null) {
                        int lines = l.getLineCount();
                        if (lines > 0) {
                            if (l.getEllipsisCount(lines - 1) > 0) {
                                mBriefMore.setVisibility(View.VISIBLE);
                            } else {
                                mBriefMore.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        } else {
            mBriefView.setVisibility(View.GONE);
        }
    }

    /**
     * Every listed view routes to onClick below; the overlay tap has its own listener in
     * initPlayer.
     */
    private void setListener() {
        mBriefMore.setOnClickListener(this);
        mShareView.setOnClickListener(this);
        mCollectView.setOnClickListener(this);
        mRefreshView.setOnClickListener(this);
        mRateView.setOnClickListener(this);
        mCdRateLayout.setOnClickListener(this);
        mHdRateLayout.setOnClickListener(this);
        mSdRateLayout.setOnClickListener(this);
        mPlayerIcon.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Starts the replay whose path player() set with play false: the cover container is
            // hidden, the spinner is shown until onPrepared or onInfo hides it, and tracking is
            // tagged as a replay.
            case R.id.player_icon:
                setSelvezoAgentInfo(mVideoLiveBean.getVideoliveid(), mVideoLiveBean.getTitle(), "liveOnVod");
                mMediaController.setBottomShow(true);
                mVideoView.setVisibility(View.VISIBLE);
                ((View) mCoverView.getParent()).setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mVideoView.start();
                Video.addMediaController(mMediaController);
                break;
            case R.id.cdRateLayout:
                mCdPointView.setVisibility(View.VISIBLE);
                mHdPointView.setVisibility(View.GONE);
                mSdPointView.setVisibility(View.GONE);

                // The current position is saved so onPrepared can resume there on the new URL, and
                // message 1 closes the panel 100 ms later.
                mSeekToPos = mVideoView.getCurrentPosition();
                player(mLiveStreamBean.getUrl_cd(), "超清", true);
                mHandler.sendEmptyMessageDelayed(1, 100);
                break;
            case R.id.hdRateLayout:
                mCdPointView.setVisibility(View.GONE);
                mHdPointView.setVisibility(View.VISIBLE);
                mSdPointView.setVisibility(View.GONE);

                mSeekToPos = mVideoView.getCurrentPosition();
                player(mLiveStreamBean.getUrl_hd(), "高清", true);
                mHandler.sendEmptyMessageDelayed(1, 100);
                break;
            case R.id.sdRateLayout:
                mCdPointView.setVisibility(View.GONE);
                mHdPointView.setVisibility(View.GONE);
                mSdPointView.setVisibility(View.VISIBLE);

                mSeekToPos = mVideoView.getCurrentPosition();
                player(mLiveStreamBean.getUrl(), "标清", true);
                mHandler.sendEmptyMessageDelayed(1, 100);
                break;
            case R.id.briefMore:
                // The tag marks the expanded state: 1000 max lines with no ellipsis expands the
                // text, and two lines with an end ellipsis collapse it again.
                if ( view.getTag() == null) {
                    view.setTag("zhankai");
                    mBriefView.setMaxLines(1000);
                    mBriefMore.setImageResource(R.mipmap.more_up);
                    mBriefView.setEllipsize(null);
                } else {
                    view.setTag(null);
                    mBriefView.setMaxLines(2);
                    mBriefMore.setImageResource(R.mipmap.more_down);
                    mBriefView.setEllipsize(TextUtils.TruncateAt.END);
                }
                break;
            case R.id.refresh:
                String id = mVideoLiveBean.getVideoliveid();
                String infoType = "liveOnVod";
                // Ids containing "live", in any letter case, are reported as live and all others
                // as replay.
                if(id.toLowerCase().contains("live")) infoType = "live";
                setSelvezoAgentInfo(id, mVideoLiveBean.getTitle(), infoType);
                if (Strings.isNullOrEmpty(mVideoUrl)) {
                    LogUtils.i("播放地址为null");
                } else {
                    // Reloads the same URL from scratch: stop, show the spinner, set the path
                    // again, then start.
                    mVideoView.stopPlayback();
                    mLoadingView.setVisibility(View.VISIBLE);
                    mVideoView.setVideoPath(PlayerUtils.playerURL(mVideoUrl));
                    mVideoView.start();
                    Video.addMediaController(mMediaController);
                }
                break;
            case R.id.rate:
                showRateLayout();
                break;
            case R.id.collect:
                toCollect();
                break;
            case R.id.share:
                toShare();
                break;
        }
    }


    /**
     * 设置埋点所需要的信息
     *
     * @param id    : live_id or videoID
     * @param title : live_title or videoTitle
     * @param type  : live or liveOnVod
     */
    private void setSelvezoAgentInfo(String id, String title, String type) {
        LogUtils.i(link);
        LogUtils.i(type);
        ((Activity)mContext).getIntent().putExtra("id",id);
        ((Activity)mContext).getIntent().putExtra("title",title);
        ((Activity)mContext).getIntent().putExtra("link",link+","+type);
    }
}
