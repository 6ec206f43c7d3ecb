/*
 * Binds the first card of a card group to an inline video row with a title, a brief text with an
 * expand toggle, collect and share buttons, and a panel for switching between up to three stream
 * URLs. findView wires the views and registers the player listeners once per holder. setData runs
 * on each bind: it picks the card and, through setPlayer, builds a fresh MediaController and
 * starts the preferred stream. The player listeners, the click handlers and the rate buttons all
 * use mMediaController, so they depend on setData having run. A rate switch saves the current
 * position in mSeekToPos, and the prepared listener seeks to it before playback resumes.
 */
package com.selvezo.cctvpoint.module.cardgroups;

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

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewHolder;
import com.selvezo.cctvpoint.module.player.MediaController;
import com.selvezo.cctvpoint.module.player.PlayerUtils;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.ui.my.module.CollectEntity;
import com.selvezo.cctvpoint.utils.CardGroups;
import com.selvezo.cctvpoint.utils.Collect;
import com.selvezo.cctvpoint.utils.Share;
import com.selvezo.cctvpoint.utils.Video;
import com.selvezo.utils.AnimationUtils;
import com.selvezo.utils.LoadImageUtils;
import com.selvezo.utils.LogUtils;
import com.selvezo.utils.ScaleUtils;
import com.google.common.base.Strings;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class CardGroups310 extends BaseViewHolder<CardGroupsEntity.CardGroupsBean> implements View.OnClickListener {
    private ImageView mCoverView;
    private ImageView mPlayerIcon;
    private ImageView mLoadingView;
    private PLVideoTextureView mVideoView;
    private MediaController mMediaController;
    /**
     * Position to resume from once the next stream is prepared. A rate switch sets it from the
     * current position, and each prepare resets it to 0, so a later load starts from the
     * beginning.
     */
    private long mSeekToPos = 0;
    private TextView mRateView;
    private TextView mTitleView;
    private TextView mTitleView2;
    private TextView mBriefView;
    private ImageView mRefreshView;
    private ScrollView mRateLayout;
    private RelativeLayout mCdRateLayout;
    private RelativeLayout mHdRateLayout;
    private RelativeLayout mSdRateLayout;
    /**
     * URL of the stream last passed to player(); the refresh button reloads it.
     */
    private String mVideoUrl = "";
    private ImageView mCdPointView,mHdPointView,mSdPointView;
    private ImageView mBriefMore;
    private TextView mClickView;
    private ImageView mCollectView;
    private ImageView mShareView;
    /**
     * First card of the bound group and its video data. Both are replaced on every setData, and
     * the click handlers read them at click time.
     */
    private CardGroupsEntity.CardGroupsBean.CardsBean cardsBean;
    private CardGroupsEntity.CardGroupsBean.CardsBean.VideoBean videoBean;

    public CardGroups310(Context context, ViewGroup parent) {
        super(context, parent, R.layout.cardgroups_310);
    }

    @Override
    public void findView(View itemView) {
        mVideoView = (PLVideoTextureView) itemView.findViewById(R.id.videoView);

        //设置视频播放View大小
        ViewGroup mVideoRoot = (ViewGroup) mVideoView.getParent();
        // Only the height of the player's parent is set, to a value ScaleUtils computes from a
        // 16:9 ratio.
        mVideoRoot.getLayoutParams().height = ScaleUtils.countScale(16, 9);

        mCoverView = (ImageView) itemView.findViewById(R.id.coverView);
        //播放按钮
        mPlayerIcon = (ImageView) itemView.findViewById(R.id.player_icon);

        mLoadingView = (ImageView) itemView.findViewById(R.id.lodingView);
        final AnimationDrawable loadingAnimDrawable = (AnimationDrawable) mLoadingView.getBackground();
        // The loading animation is started from a posted Runnable rather than inline, so it runs
        // on a later main-loop pass after inflation.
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
        mClickView = (TextView) itemView.findViewById(R.id.clickView);
        mRefreshView = (ImageView) itemView.findViewById(R.id.refresh);
        mBriefMore = (ImageView) itemView.findViewById(R.id.briefMore);

        mRateLayout = (ScrollView) itemView.findViewById(R.id.rateLayout);
        mCdRateLayout = (RelativeLayout) itemView.findViewById(R.id.cdRateLayout);
        mHdRateLayout = (RelativeLayout) itemView.findViewById(R.id.hdRateLayout);
        mSdRateLayout = (RelativeLayout) itemView.findViewById(R.id.sdRateLayout);

        mCdPointView = (ImageView) itemView.findViewById(R.id.cd_point);
        mHdPointView  = (ImageView) itemView.findViewById(R.id.hd_point);
        mSdPointView  = (ImageView) itemView.findViewById(R.id.sd_point);

        // Listeners are attached before initPlayer. Neither call needs card data, so both run once
        // per holder rather than once per bind.
        setListener();
        initPlayer();
    }

    private void initPlayer() {
        //视频显示比例
        mVideoView.setDisplayAspectRatio(3);

        //视频播放完成监听
        mVideoView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                // On completion the cover and the play icon come back, so the row looks as it did
                // before playback; the player_icon click then starts it again.
                mMediaController.setBottomShow(false);
                ((View)mCoverView.getParent()).setVisibility(View.VISIBLE);
                mPlayerIcon.setVisibility(View.VISIBLE);
            }
        });

        //播放准备完成，通过控制器播放暂停按钮准备视频播放
        mVideoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer plMediaPlayer) {
                mLoadingView.setVisibility(View.GONE);
                // A negative saved position is clamped to 0. seekTo is called even with 0, and
                // onSeekComplete then calls start.
                if (mSeekToPos < 0) {
                    mSeekToPos = 0;
                }
                plMediaPlayer.seekTo(mSeekToPos);
                // Reset so that the next prepare, from refresh or a new bind, starts at 0 unless a
                // rate switch sets a new position.
                mSeekToPos = 0;
                // The controller is created disabled in setPlayer and is enabled only here, once
                // the stream is prepared.
                mMediaController.setEnabled(true);
                mMediaController.updatePausePlay();
            }
        });

        //播放seek完成监听
        mVideoView.setOnSeekCompleteListener(new PLMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
                plMediaPlayer.start();
            }
        });

        //视频播放异常监听
        mVideoView.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
                LogUtils.i("播放状态出问题：" + errorCode);
                // The error code is only logged, and returning true reports the error to the
                // player as handled.
                return true;
            }
        });

        //视频Info监听
        mVideoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int i, int il) {
                LogUtils.i("播放Info：i=" + i + " | il=" + il);

                // 701: 开始缓冲，此时保留loading
                if (i != 701 && i != 1) {
                    mLoadingView.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Tapping the video area toggles the controller. When the rate panel is showing, meaning
        // its tag is non-null, the tap also hides the panel.
        mClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaController.isShowing()) {
                    mMediaController.hide();
                } else {
                    mMediaController.show();
                }

                if (mRateLayout.getTag() != null) {
                    showRateLayout();
                }
            }
        });
    }

    private void setPlayer() {
        //设置视频播放控制器
        mMediaController = new MediaController(mContext, false);
        mMediaController.setAnchorView((ViewGroup) mVideoView.getParent());
        mMediaController.setVideoView(mVideoView);
        mMediaController.setEnabled(false);

        //设置封面
        mVideoView.setCoverView(((View) mCoverView.getParent()));

        CardGroupsEntity.CardGroupsBean.CardsBean.PhotoBeanX photoBean = cardsBean.getPhoto();

        // Without video data only a log line is written: this bind loads no cover image, sets up
        // no rates and starts no playback.
        if (videoBean == null) {
            LogUtils.i("没有找到视频实体");
        } else {
            // The thumbnail is loaded only when it is non-empty, and video_bg is passed for both
            // fallback images.
            if (photoBean != null && !TextUtils.isEmpty(photoBean.getThumb())) {
                LoadImageUtils.loadImageAndSetDefaultPic(mContext, photoBean.getThumb(), mCoverView, R.mipmap.video_bg, R.mipmap.video_bg);
            }

            //设置码率数据
            setDefaultRate(videoBean);
            setRateLayout(videoBean);
        }
    }

    /**
     * Starts a stream from scratch: shows loading, remembers the URL for refresh, shows the rate
     * label, stops any current playback and loads the path through PlayerUtils.playerURL. The
     * resume position is not set here; callers set mSeekToPos first when it matters, and
     * onPrepared applies it.
     */
    private void player(String videoUrl, String rateStr) {
        //准备播放
        mLoadingView.setVisibility(View.VISIBLE);
        mVideoUrl = videoUrl;
        mRateView.setText(rateStr);

        mVideoView.stopPlayback();
        mVideoView.setVideoPath(PlayerUtils.playerURL(mVideoUrl));
        mVideoView.start();

        Video.addMediaController(mMediaController);
    }

    /**
     * The panel's tag doubles as its shown flag, where null means hidden, and other code checks
     * the tag rather than the visibility. Each call flips the state and runs a 500 ms slide
     * animation in the matching direction.
     */
    private void showRateLayout() {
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
     * Picks the default stream in the order url_hd, url_cd, url and shows only the matching point
     * marker. setDefaultRateText records that a marker is already set, so later steps don't
     * replace it. Example: with url_hd empty and url_cd set, videoUrl becomes url_cd with the
     * url_cd label and the cd marker, and the url fallback is skipped because videoUrl is
     * non-empty. If all three are empty, the generic label is shown, no marker is visible, and
     * player is still called with that empty URL.
     */
    private void setDefaultRate(CardGroupsEntity.CardGroupsBean.CardsBean.VideoBean videoBean ) {
        String rateText = "高清";
        String videoUrl = videoBean.getUrl_hd();
        boolean setDefaultRateText = false;
        // A rebound holder may still show an earlier card's marker.
        mCdPointView.setVisibility(View.GONE);
        mHdPointView.setVisibility(View.GONE);
        mSdPointView.setVisibility(View.GONE);

        if (Strings.isNullOrEmpty(videoUrl)) {
            videoUrl = videoBean.getUrl_cd();
            rateText = "超清";
        } else {
            setDefaultRateText = true;
            mHdPointView.setVisibility(View.VISIBLE);
        }

        if (Strings.isNullOrEmpty(videoUrl)) {
            videoUrl = videoBean.getUrl();
            rateText = "标清";
        } else {
            if (!setDefaultRateText) {
                setDefaultRateText = true;
                mCdPointView.setVisibility(View.VISIBLE);
            }
        }

        if (Strings.isNullOrEmpty(videoUrl)) {
            LogUtils.i("没有找到视频播放地址");
            rateText = "码率";
        } else {
            if (!setDefaultRateText) {
                mSdPointView.setVisibility(View.VISIBLE);
            }
        }
        player(videoUrl, rateText);
    }

    /**
     * Shows one panel row for each non-empty URL. All three rows are hidden first, so a rebound
     * holder doesn't keep rows from the previous card.
     */
    private void setRateLayout(CardGroupsEntity.CardGroupsBean.CardsBean.VideoBean videoBean) {
        mCdRateLayout.setVisibility(View.GONE);
        mHdRateLayout.setVisibility(View.GONE);
        mSdRateLayout.setVisibility(View.GONE);

        if (!Strings.isNullOrEmpty(videoBean.getUrl_cd())) {
            mCdRateLayout.setVisibility(View.VISIBLE);
        }

        if (!Strings.isNullOrEmpty(videoBean.getUrl_hd())) {
            mHdRateLayout.setVisibility(View.VISIBLE);
        }

        if (!Strings.isNullOrEmpty(videoBean.getUrl())) {
            mSdRateLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds share data from the card: the thumbnail (an empty string if absent), the subtitle as
     * content, the title, and a page link built from the id that CardGroups.linkToId takes from
     * the card link. Does nothing before a card is bound.
     */
    private void toShare() {
        if (cardsBean != null) {
            String imgUrl = "";
            CardGroupsEntity.CardGroupsBean.CardsBean.PhotoBeanX photoBean = cardsBean.getPhoto();
            if (photoBean != null && !Strings.isNullOrEmpty(photoBean.getThumb())) {
                imgUrl = photoBean.getThumb();
            }

            String id = CardGroups.linkToId(cardsBean.getLink());
            Share.Builder build = Share.build()
                    .setQQTitleUrl("http://api.example/share/html/shipin.html?id=" + id)
                    .setShareContent(cardsBean.getSubtitle())
                    .setWeixinShareUrl("http://api.example/share/html/shipin.html?id=" + id)
                    .setShareTitle(cardsBean.getTitle())
                    .setShareImageUrl(imgUrl);

            // In full screen the video view is passed to showShare as well; otherwise only the
            // context is passed.
            if (mMediaController.isFullScreen()) {
                build.showShare(mContext, mVideoView);
            } else {
                build.showShare(mContext);
            }
        }
    }

    /**
     * Toggles the card in the collection by its link-derived id. The icon rule matches
     * checkCollect: star_gray while collected, star2 otherwise. The entity is built on every call,
     * but when the tap removes the card only the id is used.
     */
    private void toCollect() {
        if (cardsBean != null) {
            String id = CardGroups.linkToId(cardsBean.getLink());
            CollectEntity collectEntity = new CollectEntity(2);
            collectEntity.setId(id);
            collectEntity.setLink(cardsBean.getLink());
            collectEntity.setPv(cardsBean.getPv());
            collectEntity.setSource(cardsBean.getSource());
            collectEntity.setTitle(cardsBean.getTitle());

            String imgUrl = "";

            CardGroupsEntity.CardGroupsBean.CardsBean.PhotoBeanX photoBean = cardsBean.getPhoto();
            if (photoBean != null && !Strings.isNullOrEmpty(photoBean.getThumb())) {
                imgUrl = photoBean.getThumb();
            }

            collectEntity.setPhoto(imgUrl);

            if (Collect.hadAdded(id)) {
                Collect.cancelCollect(id);
                mCollectView.setImageResource(R.mipmap.star2);
            } else {
                Collect.addToCollect(collectEntity);
                mCollectView.setImageResource(R.mipmap.star_gray);
            }
        }
    }

    /**
     * Sets the collect icon for the newly bound card. It reads cardsBean, so setData must assign
     * it first.
     */
    private void checkCollect() {
        String id = CardGroups.linkToId(cardsBean.getLink());
        if (Collect.hadAdded(id)) {
            mCollectView.setImageResource(R.mipmap.star_gray);
        } else {
            mCollectView.setImageResource(R.mipmap.star2);
        }
    }

    /**
     * Main-looper handler in which message 1 toggles the rate panel. The rate buttons send it 100
     * ms after starting the new stream, which hides the panel they were tapped in.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showRateLayout();
                    break;
            }
        }
    };

    @Override
    public void setData(CardGroupsEntity.CardGroupsBean data) {
        // Only the first card is used, so the list must be non-empty. The call order matters:
        // checkCollect reads cardsBean, and setPlayer reads both cardsBean and videoBean.
        cardsBean = data.getCards().get(0);
        videoBean = cardsBean.getVideo();
        mTitleView.setText(cardsBean.getTitle());
        mTitleView2.setText(cardsBean.getTitle());
        setBrief();
        checkCollect();
        setPlayer();
    }

    /**
     * The subtitle fills the brief view, and a posted Runnable checks after layout whether the
     * text was cut short, since getLayout can be null before that. The more button is shown only
     * when the last visible line has ellipsized characters.
     */
    private void setBrief() {
        if (!Strings.isNullOrEmpty(cardsBean.getSubtitle())) {
            mBriefView.setVisibility(View.VISIBLE);
            mBriefView.setText(cardsBean.getSubtitle());

            mBriefView.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = mBriefView.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            if (layout.getEllipsisCount(lines - 1) > 0) {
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
            mBriefMore.setVisibility(View.GONE);
        }
    }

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
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the cover and the icon, shows loading and starts the path that player() set
            // during setData.
            case R.id.player_icon:
                //点击播放按钮
                mMediaController.setBottomShow(true);
                mVideoView.setVisibility(View.VISIBLE);
                mPlayerIcon.setVisibility(View.GONE);
                ((View)mCoverView.getParent()).setVisibility(View.GONE);
                //准备播放，显示loading
                mLoadingView.setVisibility(View.VISIBLE);

                mVideoView.start();
                Video.addMediaController(mMediaController);
                break;

            case R.id.cdRateLayout:
                if (videoBean != null) {
                    mCdPointView.setVisibility(View.VISIBLE);
                    mHdPointView.setVisibility(View.GONE);
                    mSdPointView.setVisibility(View.GONE);
                    // The current position is saved before the new stream loads, and onPrepared
                    // seeks to it so playback continues where it was. The panel-hide message is
                    // sent even without video data.
                    mSeekToPos = mVideoView.getCurrentPosition();
                    player(videoBean.getUrl_cd(), "超清");
                }
                mHandler.sendEmptyMessageDelayed(1, 100);
                break;
            case R.id.hdRateLayout:
                if (videoBean != null) {
                    mCdPointView.setVisibility(View.GONE);
                    mHdPointView.setVisibility(View.VISIBLE);
                    mSdPointView.setVisibility(View.GONE);

                    mSeekToPos = mVideoView.getCurrentPosition();
                    player(videoBean.getUrl_hd(), "高清");
                }
                mHandler.sendEmptyMessageDelayed(1, 100);
                break;
            case R.id.sdRateLayout:
                if (videoBean != null) {
                    mCdPointView.setVisibility(View.GONE);
                    mHdPointView.setVisibility(View.GONE);
                    mSdPointView.setVisibility(View.VISIBLE);
                    mSeekToPos = mVideoView.getCurrentPosition();
                    player(videoBean.getUrl(), "标清");
                }
                mHandler.sendEmptyMessageDelayed(1, 100);
                break;
            case R.id.briefMore:
                // The button's own tag stores the expanded state, where null means collapsed.
                // Expanding lifts the line cap to 1000 and drops the ellipsis; collapsing returns
                // to 2 lines that end in an ellipsis.
                if (v.getTag() == null) {
                    v.setTag("zhankai");
                    mBriefView.setMaxLines(1000);
                    mBriefMore.setImageResource(R.mipmap.more_up);
                    mBriefView.setEllipsize(null);
                } else {
                    v.setTag(null);
                    mBriefView.setMaxLines(2);
                    mBriefMore.setImageResource(R.mipmap.more_down);
                    mBriefView.setEllipsize(TextUtils.TruncateAt.END);
                }
                break;
            case R.id.refresh:
                // Reloads the last stream URL. mSeekToPos is not set here, so the prepare seeks to
                // whatever value it holds, normally 0.
                if (!Strings.isNullOrEmpty(mVideoUrl)) {
                    mVideoView.stopPlayback();
                    mLoadingView.setVisibility(View.VISIBLE);
                    mVideoView.setVideoPath(PlayerUtils.playerURL(mVideoUrl));
                    mVideoView.start();

                    Video.addMediaController(mMediaController);

                } else {
                    LogUtils.i("播放地址为null");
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
}
