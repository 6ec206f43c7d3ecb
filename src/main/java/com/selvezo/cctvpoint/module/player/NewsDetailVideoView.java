/*
 * Builds the video block of a news detail page around a PLVideoTextureView. The constructor splits
 * a comma-separated address string into standard, high and clear quality addresses, inflates the
 * layout, binds views and listeners, then setData loads the cover and picks a default rate without
 * starting playback. Playback starts only on taps: the play icon starts the loaded path, a rate
 * row reloads another address after saving the current position in mSeekToPos, and refresh reloads
 * mVideoUrl. onPrepared seeks to the saved position and onSeekComplete resumes. The rate panel's
 * open state is kept in its view tag.
 */
package com.selvezo.cctvpoint.module.player;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.utils.Video;
import com.selvezo.utils.AnimationUtils;
import com.selvezo.utils.LoadImageUtils;
import com.selvezo.utils.LogUtils;
import com.selvezo.utils.ScaleUtils;
import com.google.common.base.Strings;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class NewsDetailVideoView implements View.OnClickListener {

    private Context mContext;
    private View videoView;
    private PLVideoTextureView mVideoView;
    private ImageView mCoverView;
    private ImageView mPlayerIcon;
    private ImageView mLoadingView;
    private ImageView mRefreshView;
    private TextView mRateView;
    private TextView mTitleView;
    private TextView mClickView;
    private ScrollView mRateLayout;
    private RelativeLayout mCdRateLayout;
    private RelativeLayout mHdRateLayout;
    private RelativeLayout mSdRateLayout;
    private ImageView mCdPointView;
    private ImageView mHdPointView;
    private ImageView mSdPointView;
    // 播放控制器
    private MediaController mMediaController;
    // 指定视频跳转位置
    private long mSeekToPos = 0;
    private String title;
    private String imgUrl;
    // 播放地址列表
    private String[] urls;
    private String sdUrl;
    private String hdUrl;
    private String cdUrl;
    // 当前播放地址
    private String mVideoUrl = "";

    public NewsDetailVideoView(Context context, String playUrls, String title, String imgUrl) {
        this.mContext = context;
        this.title = title;
        this.imgUrl = imgUrl;
        // The limit -1 keeps trailing empty fields, so "a,b," still gives three entries and an
        // empty cdUrl; input with fewer than three entries throws on urls[1] or urls[2].
        urls = playUrls.split(",", -1);
        // The first two characters of the first entry are dropped before trimming, so that entry
        // must be at least two characters long or substring throws.
        sdUrl = urls[0].substring(2).trim();
        hdUrl = urls[1].trim();
        cdUrl = urls[2].trim();
        // The order matters: findView registers callbacks that use mMediaController, which only
        // setData (through setPlayer) creates, so no callback may fire before the constructor
        // finishes.
        videoView = View.inflate(context, R.layout.view_news_detail_video, null);
        findView();
        setData();
    }

    public View getVideoView() {
        return videoView;
    }

    public void findView() {
        mVideoView = (PLVideoTextureView) videoView.findViewById(R.id.videoView);
        ((ViewGroup) mVideoView.getParent()).getLayoutParams().height = ScaleUtils.countScale(16, 9);
        mCoverView = (ImageView) videoView.findViewById(R.id.coverView);
        mPlayerIcon = (ImageView) videoView.findViewById(R.id.player_icon);
        mLoadingView = (ImageView) videoView.findViewById(R.id.lodingView);
        final AnimationDrawable loadingAnimDrawable = (AnimationDrawable) mLoadingView.getBackground();
        // The frame animation is started through post, so it runs on a later pass of the main loop
        // instead of during inflation.
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                loadingAnimDrawable.start();
            }
        });
        mTitleView = (TextView) videoView.findViewById(R.id.title);
        mRateView = (TextView) videoView.findViewById(R.id.rate);
        mClickView = (TextView) videoView.findViewById(R.id.clickView);
        mRefreshView = (ImageView) videoView.findViewById(R.id.refresh);
        mRateLayout = (ScrollView) videoView.findViewById(R.id.rateLayout);
        mCdRateLayout = (RelativeLayout) videoView.findViewById(R.id.cdRateLayout);
        mHdRateLayout = (RelativeLayout) videoView.findViewById(R.id.hdRateLayout);
        mSdRateLayout = (RelativeLayout) videoView.findViewById(R.id.sdRateLayout);
        mCdPointView = (ImageView) videoView.findViewById(R.id.cd_point);
        mHdPointView = (ImageView) videoView.findViewById(R.id.hd_point);
        mSdPointView = (ImageView) videoView.findViewById(R.id.sd_point);
        setListener();
        initPlayer();
    }

    private void initPlayer() {

        // 设置显示比例
        mVideoView.setDisplayAspectRatio(3);

        // 播放完成触发
        mVideoView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer mp) {
                mPlayerIcon.setImageResource(R.mipmap.replay);
                ((View) mCoverView.getParent()).setVisibility(View.VISIBLE);
            }
        });

        // 准备完成触发
        mVideoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(PLMediaPlayer plMediaPlayer) {
                mLoadingView.setVisibility(ImageView.GONE);
                // A negative saved position is clamped to 0.
                if (mSeekToPos < 0) {
                    mSeekToPos = 0;
                }
                plMediaPlayer.seekTo(mSeekToPos);
                // The position is reset after use, so a later prepare starts from 0 unless a rate
                // switch saves a new one. Example: switching rate at 42000 ms seeks the new stream
                // to 42000, then mSeekToPos becomes 0.
                mSeekToPos = 0;
                // 设置播放控制器显示
                mMediaController.setEnabled(true);
                mMediaController.updatePausePlay();
            }
        });

        // 跳转完成触发
        mVideoView.setOnSeekCompleteListener(new PLMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
                // With start-on-prepared set to 0 in setPlayer, playback resumes here, after the
                // seek issued in onPrepared, unless the play icon still waits for its tap.
                if (!mPlayerIcon.isShown()) {
                    plMediaPlayer.start();
                }
            }
        });

        // 播放错误触发
        mVideoView.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
                // Errors are only logged, and the loading view and cover are left as they are.
                LogUtils.i("播放状态出问题：" + errorCode);
                return true;
            }
        });

        // 播放信息触发
        mVideoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
                LogUtils.i("播放Info：i=" + what + " | il=" + extra);
                // Hides the loading indicator for every info code except 701 and 1, which leave it
                // as it is.
                if (what != 701 && what != 1) {
                    mLoadingView.setVisibility(ImageView.GONE);
                }
                return false;
            }
        });

        // 点击显示控制器
        mClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaController.isShowing()) {
                    mMediaController.hide();
                } else {
                    mMediaController.show();
                }
                // A non-null tag means the rate panel is open, so a tap on the video area also
                // closes it.
                if (mRateLayout.getTag() != null) {
                    showRateLayout();
                }
            }
        });
    }

    private void setPlayer() {

        // Creates the controller that the listeners from initPlayer use, anchored to the video's
        // container.
        mMediaController = new MediaController(mContext, false);
        mMediaController.setAnchorView((ViewGroup) mVideoView.getParent());
        mMediaController.setVideoView(mVideoView);
        mMediaController.setEnabled(false);
        mMediaController.setLayoutType(1);

        // The cover image's container is handed to the video view as its cover.
        mVideoView.setCoverView((View) mCoverView.getParent());

        AVOptions options = new AVOptions();
        // With start-on-prepared set to 0, preparing does not begin playback by itself; resuming
        // is left to onSeekComplete.
        options.setInteger("start-on-prepared", 0);
        mVideoView.setAVOptions(options);

        if (urls == null) {
            LogUtils.i("没有找到视频实体地址");
            return;
        }

        // The cover image is only loaded when imgUrl is non-empty; otherwise the layout's own
        // image stays.
        if (!TextUtils.isEmpty(imgUrl)) {
            LoadImageUtils.loadImageAndSetDefaultPic(mContext, imgUrl, mCoverView, R.mipmap.video_bg,
                    R.mipmap.video_bg);
        }

        // setDefaultRate loads a path without starting it, then setRateLayout shows one row for
        // each address that is present.
        setDefaultRate();

        setRateLayout();

    }

    /**
     * Every call stops the current stream and loads a freshly signed path. With start false (the
     * default-rate case) the path is only loaded; with start true the loading view is shown,
     * playback starts and the controller is handed to Video.addMediaController.
     */
    private void player(String videoUrl, String rate, boolean start) {
        mVideoUrl = videoUrl;
        mRateView.setText(rate);
        mVideoView.stopPlayback();
        mVideoView.setVideoPath(PlayerUtils.playerURL(mVideoUrl));
        if (start) {
            mLoadingView.setVisibility(ImageView.VISIBLE);
            mVideoView.start();
            Video.addMediaController(mMediaController);
        }
    }

    private void showRateLayout() {
        // The tag and the visibility change together, so the tag check in the clickView listener
        // always matches what is on screen; either way the panel slides over 500 ms.
        if (mRateLayout.getTag() == null) {
            mRateLayout.setTag("show");
            mRateLayout.setVisibility(View.VISIBLE);
            mRateLayout.startAnimation(AnimationUtils.showRightToLeft(500));
        } else {
            mRateLayout.setTag(null);
            mRateLayout.setVisibility(View.GONE);
            mRateLayout.startAnimation(AnimationUtils.hiddenLeftToRight(500));
        }
    }

    /**
     *
     * @Description: 设置默认码率
     */
    private void setDefaultRate() {
        // Picks hd, else cd, else sd, and marks only the first one present; alreadySet stops
        // a later branch from marking a second. Example: hd empty and cd set gives the label 超清
        // with only the cd marker shown. If all three are empty, the label is 码率 and playerURL
        // returns "" for the empty path.
        String rateText = "高清";
        String videoUrl = hdUrl;
        boolean alreadySet = false;// 默认码率
        if (Strings.isNullOrEmpty(videoUrl)) {
            videoUrl = cdUrl;
            rateText = "超清";
        } else {
            alreadySet = true;
            mHdPointView.setVisibility(View.VISIBLE);
        }
        if (Strings.isNullOrEmpty(videoUrl)) {
            videoUrl = sdUrl;
            rateText = "标清";
        } else if (!alreadySet) {
            alreadySet = true;
            mCdPointView.setVisibility(View.VISIBLE);
        }
        if (Strings.isNullOrEmpty(videoUrl)) {
            LogUtils.i("没有找到视频播放地址");
            rateText = "码率";
        } else if (!alreadySet) {
            mSdPointView.setVisibility(View.VISIBLE);
        }
        player(videoUrl, rateText, false);
    }

    /**
     *
     * @Description: 设置码率选择
     */
    private void setRateLayout() {
        // All rows are hidden first, then each non-empty address shows its row. Example: only
        // sdUrl set leaves just the standard row visible.
        mCdRateLayout.setVisibility(View.GONE);
        mHdRateLayout.setVisibility(View.GONE);
        mSdRateLayout.setVisibility(View.GONE);
        if (!Strings.isNullOrEmpty(cdUrl)) {
            mCdRateLayout.setVisibility(View.VISIBLE);
        }
        if (!Strings.isNullOrEmpty(hdUrl)) {
            mHdRateLayout.setVisibility(View.VISIBLE);
        }
        if (!Strings.isNullOrEmpty(sdUrl)) {
            mSdRateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     *
     * @Description: 显示View
     */
    public void setData() {
        mTitleView.setText(title);
        setPlayer();
    }

    /**
     * Runs on the main looper. Message 1 toggles the rate panel; the rate rows send it 100 ms
     * after a tap, which closes the panel that was open to allow the tap.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showRateLayout();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     *
     * @Description: 设置监听
     */
    private void setListener() {
        mRefreshView.setOnClickListener(this);
        mRateView.setOnClickListener(this);
        mCdRateLayout.setOnClickListener(this);
        mHdRateLayout.setOnClickListener(this);
        mSdRateLayout.setOnClickListener(this);
        mPlayerIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_icon:
                // Hides the cover container and shows the loading view before starting the stream
                // that setDefaultRate or a rate switch loaded.
                mVideoView.setVisibility(View.VISIBLE);
                ((View) mCoverView.getParent()).setVisibility(View.GONE);
                mLoadingView.setVisibility(ImageView.VISIBLE);
                mVideoView.start();
                Video.addMediaController(mMediaController);
                break;
            case R.id.cdRateLayout:
                if (!Strings.isNullOrEmpty(cdUrl)) {
                    mCdPointView.setVisibility(View.VISIBLE);
                    mHdPointView.setVisibility(View.GONE);
                    mSdPointView.setVisibility(View.GONE);
                    // The position is read before player() stops the old stream, so onPrepared can
                    // resume the new quality at the same point.
                    mSeekToPos = mVideoView.getCurrentPosition();
                    player(cdUrl, "超清", true);
                }
                // The panel is toggled even when the address is empty and no switch happens.
                mHandler.sendEmptyMessageDelayed(1, 100);
                break;
            case R.id.hdRateLayout:
                if (!Strings.isNullOrEmpty(hdUrl)) {
                    mCdPointView.setVisibility(View.GONE);
                    mHdPointView.setVisibility(View.VISIBLE);
                    mSdPointView.setVisibility(View.GONE);
                    mSeekToPos = mVideoView.getCurrentPosition();
                    player(hdUrl, "高清", true);
                }
                mHandler.sendEmptyMessageDelayed(1, 100);
                break;
            case R.id.sdRateLayout:
                if (!Strings.isNullOrEmpty(sdUrl)) {
                    mCdPointView.setVisibility(View.GONE);
                    mHdPointView.setVisibility(View.GONE);
                    mSdPointView.setVisibility(View.VISIBLE);
                    mSeekToPos = mVideoView.getCurrentPosition();
                    player(sdUrl, "标清", true);
                }
                mHandler.sendEmptyMessageDelayed(1, 100);
                break;
            case R.id.refresh:
                if (Strings.isNullOrEmpty(mVideoUrl)) {
                    LogUtils.i("播放地址为null");
                    return;
                }
                // Reloads the current address without saving a position. playerURL builds a new
                // signature and wsTime on every call, so the reloaded path carries a fresh
                // timestamp.
                mVideoView.stopPlayback();
                mVideoView.setVideoPath(PlayerUtils.playerURL(mVideoUrl));
                mLoadingView.setVisibility(ImageView.VISIBLE);
                mVideoView.start();
                Video.addMediaController(mMediaController);
                break;
            case R.id.rate:
                // The rate label opens or closes the quality panel.
                showRateLayout();
                break;
        }
    }
}
