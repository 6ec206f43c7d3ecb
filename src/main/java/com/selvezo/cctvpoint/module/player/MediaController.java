/*
 * Drives a video control overlay for a PLVideoTextureView, wiring the play/pause, back,
 * full-screen, seek bar and time views found inside an anchor layout. show() and hide() toggle the
 * top and bottom bars, and a main-thread handler hides them after a timeout and refreshes progress
 * about once per second while they are visible. setAnchorView must run before setVideoView, and
 * both before show(), because each step reads views or the player that the earlier call stored.
 * Live mode swaps the seek bar for a running live-time label. Full screen hides every other
 * visible view on the path up to the content root and records it so that portraitScreen can
 * restore it.
 */
package com.selvezo.cctvpoint.module.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.module.widget.ScrollableSeekBar;
import com.selvezo.cctvpoint.module.widget.wheelview.ScrollableLinearLayoutManager;
import com.selvezo.cctvpoint.utils.Video;
import com.selvezo.utils.DensityUtils;
import com.selvezo.utils.LogUtils;
import com.selvezo.utils.ScaleUtils;
import com.selvezo.utils.ScreenUtils;
import com.selvezo.utils.StatusBarUtils;
import com.selvezo.utils.TimeUtils;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the PLDroid controller interface, but progress and play state are always read from
 * mVideoView, never from the player passed in.
 */
public class MediaController extends FrameLayout implements IMediaController {
    // 隐藏
    private static final int FADE_OUT = 1;
    // 显示进度
    private static final int SHOW_PROGRESS = 2;
    // 默认显示时间
    private static int sDefaultTimeout = 3000;
    // 滑动seekbar的间隔
    private static final int SEEK_TO_POST_DELAY_MILLIS = 200;
    /**
     * True between a show() that made the bars visible and the next hide(); it stops repeated
     * show() calls from redoing the visibility work and stops ticks from rescheduling once hidden.
     */
    private boolean mShowing;
    private AudioManager mAM;
    private View mAnchorView;
    private View mTopView;
    private View mBottomView;
    private View mTopRightLayout;
    private ImageView mPlayPauseBtn;
    private ScrollableSeekBar mSeekBar;
    private TextView mCurTime;
    private TextView mEndTime;
    private TextView mTitleView;
    private TextView mLiveTime;
    private TextView mRateView;
    private ScrollView mRateLayout;
    /**
     * Set only while the seek thumb is held; it freezes setProgress and the tick loop so that
     * polled positions don't overwrite the thumb the user is moving.
     */
    private boolean mDragging;
    /**
     * Set true in the constructor, so seeks happen during the drag with audio muted, instead of
     * once on release.
     */
    private boolean mInstantSeeking;
    /**
     * When false, show() reveals the bottom bar only if the video is playing.
     */
    private boolean mBottomShow;
    private boolean mIsLive;
    /**
     * Last duration in ms written by setProgress; the seek listener scales per-mille progress by
     * it, so it stays 0 until the first non-live tick.
     */
    private long mDuration;
    private ImageView mBackView;
    private ImageView mScreenChangeView;
    /**
     * Toggled only by landscapeScreen and portraitScreen, each of which returns early if already
     * in the target state.
     */
    private boolean mFullScreen;
    private PLVideoTextureView mVideoView;
    private Context mContext;
    private boolean mDisableProgressBar;
    private boolean mDisableFastForward;
    private OnShownListener mShownListener;
    private OnHiddenListener mHiddenListener;

    /**
     * Read only by the live tick; the end time stops the once-per-second rescheduling once server
     * time passes it.
     */
    private long mLiveStartTime;
    private long mLiveEndTime;

    /**
     * Only the value 1 changes behaviour, in show(), portraitScreen and landscapeScreen.
     */
    private int mLayoutType;
    /**
     * Pending debounced seek, kept so that the next progress change can cancel it.
     */
    private Runnable mLastSeekBarRunnable;
    /**
     * Views hidden by landscapeScreen, made visible again and cleared by portraitScreen.
     */
    private List<View> goneViewList = new ArrayList<>();
    /**
     * List layout managers whose scrolling landscapeScreen turned off; portraitScreen turns it
     * back on.
     */
    private List<ScrollableLinearLayoutManager> scrollDisableList = new ArrayList<>();
    //播放暂停按钮
    private OnClickListener mPlayPauseListener = new OnClickListener() {
        public void onClick(View v) {
            doPauseResume();
            show(sDefaultTimeout);
        }
    };

    /**
     * In full screen, back only leaves full screen; otherwise it finishes the hosting Activity.
     */
    private OnClickListener mBackListener = new OnClickListener() {
        public void onClick(View v) {
            if (mFullScreen) {
                portraitScreen();
            } else {
                ((Activity) mContext).finish();
            }
        }
    };

    private OnClickListener mScreenChangeListener = new OnClickListener() {
        public void onClick(View v) {
            if (mFullScreen) {
                portraitScreen();
            } else {
                landscapeScreen();
            }
        }
    };


    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            // A very long timeout keeps the bars up for the whole drag; onStopTrackingTouch
            // replaces it with the default timeout.
            show(3600000);
            mHandler.removeMessages(SHOW_PROGRESS);

            // Muting hides the audio glitches of the repeated seeks; onStopTrackingTouch always
            // unmutes, even when instant seeking is off.
            if (mInstantSeeking)
                mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                return;
            }

            // Progress runs 0..1000, so with mDuration 120000 a progress of 250 gives
            // 120000*250/1000 = 30000 ms, shown as 00:30.
            final long newposition = (mDuration * progress) / 1000L;
            final String time = generateTime(newposition);

            if (mInstantSeeking) {
                // Each change cancels the seek still pending, so a fast drag issues a single seek,
                // to the last position, 200 ms after the thumb stops.
                mHandler.removeCallbacks(mLastSeekBarRunnable);
                mLastSeekBarRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mVideoView.seekTo(newposition);
                    }
                };
                mHandler.postDelayed(mLastSeekBarRunnable, SEEK_TO_POST_DELAY_MILLIS);
            }

            if (mCurTime != null)
                mCurTime.setText(time);
        }

        public void onStopTrackingTouch(SeekBar bar) {
            // Without instant seeking the single seek happens here, from the bar's final progress.
            if (!mInstantSeeking)
                mVideoView.seekTo((mDuration * bar.getProgress()) / 1000L);

            show(sDefaultTimeout);
            mHandler.removeMessages(SHOW_PROGRESS);
            mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
            mDragging = false;
            // Ticks were cancelled for the drag; they restart one second after release so that the
            // thumb isn't pulled back to a stale position.
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    };

    /**
     * Bound to the main looper, so its hide and progress updates touch views on the UI thread
     * whichever thread posts them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {
                case FADE_OUT:
                    // 隐藏线程
                    hide();
                    break;
                case SHOW_PROGRESS:
                    if (mIsLive) {
                        LogUtils.i("直播开始时间：" + TimeUtils.format(mLiveStartTime, "yyyy-MM-dd HH:mm:ss"));
                        LogUtils.i("直播结束时间：" + TimeUtils.format(mLiveEndTime, "yyyy-MM-dd HH:mm:ss"));

                        // Live playback has no seekable duration, so the label shows a time
                        // derived from the live start time instead of a position.
                        mLiveTime.setText(generateTime(PlayerUtils.seekBarMax(mLiveStartTime)));
                        if (!mDragging && mShowing) {
                            msg = obtainMessage(SHOW_PROGRESS);
                            // Ticks keep rescheduling only while server time is at or before the
                            // live end time; after that the label stays frozen.
                            if (TimeUtils.getServerTimeStamp() <= mLiveEndTime) {
                                sendMessageDelayed(msg, 1000);
                            }
                            updatePausePlay();
                        }
                    } else {
                        pos = setProgress();
                        if (!mDragging && mShowing) {
                            msg = obtainMessage(SHOW_PROGRESS);
                            // Aligns the next tick to the next whole second of playback: at pos
                            // 4300 the delay is 1000 - 300 = 700 ms, so the label flips at 5000.
                            sendMessageDelayed(msg, 1000 - (pos % 1000));
                            updatePausePlay();
                        }

                    }
                    break;
            }
        }
    };


    /**
     * The context is cast to Activity here and in many other methods, so it must be one; the
     * screen is kept on for as long as that window lives.
     */
    public MediaController(Context context, boolean isLive) {
        super(context);
        mBottomShow = true;
        mInstantSeeking = true;
        mContext = context;
        setLive(isLive);
        mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Every lookup reads mAnchorView, so setAnchorView must supply a layout that holds these ids;
     * setView then uses the time labels and seek bar without null checks.
     */
    private void initControllerView() {
        mTopView = mAnchorView.findViewById(R.id.topLayout);
        mBottomView = mAnchorView.findViewById(R.id.bottomLayout);
        mTopRightLayout = mAnchorView.findViewById(R.id.right_layout);
        mRateLayout = (ScrollView) mAnchorView.findViewById(R.id.rateLayout);
        // 播放暂停按钮
        mPlayPauseBtn = (ImageView) mAnchorView.findViewById(R.id.playPause);
        if (mPlayPauseBtn != null) {
            mPlayPauseBtn.requestFocus();
            mPlayPauseBtn.setOnClickListener(mPlayPauseListener);
        }

        //返回按钮
        mBackView = (ImageView) mAnchorView.findViewById(R.id.back);
        if (mBackView != null) {
            mBackView.requestFocus();
            mBackView.setOnClickListener(mBackListener);
        }

        //放大或缩小屏幕按钮
        mScreenChangeView = (ImageView) mAnchorView.findViewById(R.id.screenChange);
        if (mScreenChangeView != null) {
            mScreenChangeView.requestFocus();
            mScreenChangeView.setOnClickListener(mScreenChangeListener);
        }

        //进度条
        mSeekBar = (ScrollableSeekBar) mAnchorView.findViewById(R.id.seekBar);
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(mSeekListener);
            // A max of 1000 makes progress per-mille of the duration, which every progress
            // conversion in this class assumes.
            mSeekBar.setMax(1000);
        }

        mLiveTime = (TextView) mAnchorView.findViewById(R.id.liveTime);
        // 播放时间
        mCurTime = (TextView) mAnchorView.findViewById(R.id.curTime);
        // 总时间
        mEndTime = (TextView) mAnchorView.findViewById(R.id.endTime);
        // 标题
        mTitleView = (TextView) mAnchorView.findViewById(R.id.title);
        // 速率
        mRateView = (TextView) mAnchorView.findViewById(R.id.rate);

        setView();

    }

    /**
     * 直播时只显示直播时间，进度条不可拖动
     */
    private void setView() {
        // With the listener removed and the bar filled to max and marked not scrollable, the bar
        // is inert in live mode. This runs once, from initControllerView, so mIsLive must already
        // be set.
        if (mIsLive) {
            mLiveTime.setVisibility(View.VISIBLE);
            mCurTime.setVisibility(View.GONE);
            mEndTime.setVisibility(View.GONE);
            mSeekBar.setOnSeekBarChangeListener(null);
            mSeekBar.setProgress(mSeekBar.getMax());
            mSeekBar.setSecondaryProgress(mSeekBar.getMax());
            mSeekBar.setScrollable(false);
        } else {
            mLiveTime.setVisibility(View.GONE);
            mCurTime.setVisibility(View.VISIBLE);
            mEndTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        // The passed player is ignored; only the icon is refreshed from mVideoView, which must
        // already be set.
        updatePausePlay();
    }

    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    @Override
    public void show(int timeout) {
        // Only a hidden-to-shown transition changes visibility and fires the shown listener; the
        // icon refresh, the progress tick and the fade timer below run on every call.
        if (!mShowing) {
            // In full screen the system bars are brought back with the controls, the reverse of
            // what hide() does.
            if (mFullScreen) {
                ScreenUtils.setImmersionModel(mAnchorView);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams
                            .FLAG_FULLSCREEN);
                }
            }
            // 聚焦在暂停按钮上
            if (mPlayPauseBtn != null) {
                mPlayPauseBtn.requestFocus();
            }
            disableUnsupportedButtons();
            if (mTopView != null) {
                // With layout type 1 the top bar shows only in full screen, without its right-hand
                // group; other types show the whole top bar.
                if (mFullScreen && mLayoutType == 1) {
                    mTopRightLayout.setVisibility(View.GONE);
                    mTopView.setVisibility(View.VISIBLE);
                } else if (!mFullScreen && mLayoutType == 1) {
                    mTopView.setVisibility(View.GONE);
                } else {
                    mTopView.setVisibility(View.VISIBLE);
                    mTopRightLayout.setVisibility(View.VISIBLE);
                }
            }
            if (mBottomView != null) {
                // Once shown, the bottom bar is not hidden again here if playback stops; only
                // hide() does that.
                if (mBottomShow) {
                    mBottomView.setVisibility(View.VISIBLE);
                } else if (mVideoView.isPlaying()) {
                    mBottomView.setVisibility(View.VISIBLE);
                }
            }
            mShowing = true;
            if (mShownListener != null) {
                mShownListener.onShown();
            }
        }
        updatePausePlay();

        // 判断进度条是否需要显示，如果需要显示启动线程
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        //设置默认显示时间隐藏工具条
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            // Removing the old FADE_OUT first means each interaction restarts the countdown; a
            // timeout of 0 leaves any earlier FADE_OUT queued and schedules none.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
        }
    }

    @Override
    public void hide() {
        // No-op while already hidden, so the hidden listener fires once per transition.
        if (mShowing) {
            if (mFullScreen) {
                ScreenUtils.setImmersionModel(mAnchorView);
                // Restores immersive full screen, which show() lifted so that the system bars
                // could appear with the controls.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams
                            .FLAG_FULLSCREEN);
                }
            }
            try {
                // Stopping ticks here keeps the progress loop from running while nothing is on
                // screen.
                mHandler.removeMessages(SHOW_PROGRESS);
                if (mTopView != null)
                    mTopView.setVisibility(View.GONE);
                if (mBottomView != null)
                    mBottomView.setVisibility(View.GONE);
            } catch (IllegalArgumentException ex) {
                LogUtils.e("MediaController already removed", ex);
            }
            mShowing = false;
            if (mHiddenListener != null) {
                mHiddenListener.onHidden();
            }
        }
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (mPlayPauseBtn != null) {
            mPlayPauseBtn.setEnabled(enabled);
        }
        // A progress bar marked disabled is left as it is.
        if (mSeekBar != null && !mDisableProgressBar) {
            mSeekBar.setEnabled(enabled);
        }
        disableUnsupportedButtons();
        mAnchorView.setEnabled(enabled);
    }

    @Override
    public void setAnchorView(View view) {
        mAnchorView = view;
        // A null anchor sets the shared static default timeout to 0, so later default show() calls
        // from any instance schedule no fade-out.
        if (mAnchorView == null) {
            sDefaultTimeout = 0;
        }
        initControllerView();
    }

    public void setVideoView(PLVideoTextureView view) {
        mVideoView = view;
        // Touches on the clickView child go to a GestureListener bound to this player; the anchor
        // must be a RelativeLayout because of the cast.
        mAnchorView.findViewById(R.id.clickView).setOnTouchListener(new GestureListener(mContext, view, (RelativeLayout) mAnchorView));
    }

    private void disableUnsupportedButtons() {
        try {
            // Only disables the button; nothing here enables it again if the player later reports
            // that it can pause.
            if (mPlayPauseBtn != null && !mVideoView.canPause()) {
                mPlayPauseBtn.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
            // We were given an old version of the interface, that doesn't have
            // the canPause/canSeekXYZ methods. This is OK, it just means we
            // assume the media can be paused and seeked, and so we don't disable
            // the buttons.
        }
    }

    /**
     * 更新视频播放图标
     */
    public void updatePausePlay() {
        if (mPlayPauseBtn != null) {
            // Reads mVideoView directly, so calling this before setVideoView throws.
            if (mVideoView.isPlaying()) {
                mPlayPauseBtn.setImageResource(R.mipmap.pause);
            } else {
                mPlayPauseBtn.setImageResource(R.mipmap.play2);
            }
        }
    }

    /**
     * 播放暂停
     */
    private void doPauseResume() {
        // Registers this controller through Video before the play state is toggled.
        Video.addMediaController(this);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        updatePausePlay();

    }

    /**
     * 退出全屏
     */
    public void portraitScreen() {
        // Repeated calls are no-ops; only a full-screen controller runs the restore.
        if (mFullScreen) {
            mFullScreen = false;

            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Clears the immersive flags set by landscapeScreen and drops the status-bar top
                // margin added there.
                mAnchorView.setSystemUiVisibility(0);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopView.getLayoutParams();
                params.topMargin = 0;
                mTopView.setLayoutParams(params);
            } else {
                ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if (mLayoutType == 1) {
                mTopView.setVisibility(View.GONE);
                StatusBarUtils.setWindowStatusBarColor((Activity) mContext, R.color.colorPrimaryDark);
                // Padding goes on the anchor's great-grandparent, so the layout must nest at least
                // that deep: 10 dp on the sides, 21 dp on top and 40 dp at the bottom.
                ViewGroup rootView = (ViewGroup) mAnchorView.getParent().getParent().getParent();
                int left = DensityUtils.dpToPx(10f);
                int top = DensityUtils.dpToPx(21f);
                int right = left;
                int bottom = DensityUtils.dpToPx(40f);
                rootView.setPadding(left, top, right, bottom);
            }

            mRateLayout.setVisibility(View.GONE);
            mTitleView.setVisibility(View.GONE);
            mRateView.setVisibility(View.GONE);
            mScreenChangeView.setVisibility(View.VISIBLE);
            // Height returns to the value ScaleUtils computes from 16 and 9, undoing the
            // full-screen height.
            mAnchorView.getLayoutParams().height = ScaleUtils.countScale(16, 9);

            // Restores exactly the views landscapeScreen hid, then clears the list so that the
            // next full screen starts afresh.
            int count = goneViewList.size();
            for (int i = 0; i < count; i++) {
                goneViewList.get(i).setVisibility(View.VISIBLE);
            }

            goneViewList.clear();

            int scrollDisableCount = scrollDisableList.size();
            for (int i = 0; i < scrollDisableCount; i++) {
                scrollDisableList.get(i).setScrollEnabled(true);
            }
            scrollDisableList.clear();


        }
    }

    /**
     * 全屏
     */
    private void landscapeScreen() {
        if (!mFullScreen) {
            mFullScreen = true;

            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ScreenUtils.setImmersionModel(mAnchorView);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopView.getLayoutParams();
                // In immersive mode the content reaches under the status bar, so the top bar is
                // pushed down by its height.
                params.topMargin = ScreenUtils.getStatusBarHeight();
                mTopView.setLayoutParams(params);
            } else {
                ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if (mLayoutType == 1) {
                mTopRightLayout.setVisibility(View.GONE);
                mTopView.setVisibility(View.VISIBLE);
                StatusBarUtils.setWindowStatusBarColor((Activity) mContext, android.R.color.black);
                ViewGroup rootView = (ViewGroup) mAnchorView.getParent().getParent().getParent();
                rootView.setPadding(0, 0, 0, 0);
            }

            mTitleView.setVisibility(View.VISIBLE);
            mRateView.setVisibility(View.VISIBLE);
            mScreenChangeView.setVisibility(View.GONE);
            // The anchor takes the full screen height; hiding its siblings below lets it fill the
            // window.
            mAnchorView.getLayoutParams().height = ScreenUtils.getScreenHeight();

            // 隐藏其它view
            View tempView = mAnchorView;
            // Walks from the anchor's parent up to the content root, hiding every visible sibling
            // at each level and recording it; views already gone or invisible are not recorded, so
            // portraitScreen won't reveal them.
            ViewGroup rootView = (ViewGroup) tempView.getParent();
            while (rootView != null && rootView.getId() != android.R.id.content) {
                int count = rootView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = rootView.getChildAt(i);
                    if (view.getVisibility() == View.VISIBLE) {
                        if (view != tempView) {
                            view.setVisibility(View.GONE);
                            goneViewList.add(view);
                        } else {
                            // When an ancestor on the path is a RecyclerView, it is scrolled to
                            // the top and its scrolling is locked if its manager supports that;
                            // the cast assumes a LinearLayoutManager.
                            if (view instanceof RecyclerView) {
                                RecyclerView recyclerView = (RecyclerView) view;
                                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                                llm.scrollToPositionWithOffset(0, 0);
                                if (llm instanceof ScrollableLinearLayoutManager) {
                                    ((ScrollableLinearLayoutManager) llm).setScrollEnabled(false);
                                    scrollDisableList.add(((ScrollableLinearLayoutManager) llm));
                                }
                            }
                        }
                    }
                }

                // Moves one level up; the ancestor just left becomes the child to keep visible at
                // the next level.
                tempView = rootView;
                rootView = (ViewGroup) tempView.getParent();
            }
        }
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /**
     * Truncates to whole seconds and adds hours only when needed: 3725000 ms gives 3725 s and
     * "01:02:05", while 95000 ms gives "01:35".
     */
    private static String generateTime(long position) {
        int totalSeconds = (int) (position / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString()
                : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    private long setProgress() {
        // Returns 0 while dragging or before a player is set; the tick then falls back to a delay
        // of a full second.
        if (mVideoView == null || mDragging) {
            return 0;
        }
        //视频当前进度
        long position = mVideoView.getCurrentPosition();
        //总进度
        long duration = mVideoView.getDuration();
        if (mSeekBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                mSeekBar.setProgress((int) pos);
            }
            int percent = mVideoView.getBufferPercentage();
            // The buffer percentage of 0..100 is scaled by 10 to match the 0..1000 bar.
            mSeekBar.setSecondaryProgress(percent * 10);
        }

        // Stored even when it is 0 or negative, so an unknown duration makes drag seeks target 0.
        mDuration = duration;

        if (mEndTime != null)
            mEndTime.setText(generateTime(mDuration));
        if (mCurTime != null)
            mCurTime.setText(generateTime(position));

        return position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.i("onTouchEvent");
        // Any touch on the overlay restarts the fade countdown and is consumed.
        show(sDefaultTimeout);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        LogUtils.i("onTrackballEvent");
        show(sDefaultTimeout);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.i("dispatchKeyEvent");
        boolean handled = true;
        int keyCode = event.getKeyCode();
        // Only the first down of a press toggles play and pause, so neither its up nor the repeats
        // of a held key toggle it again.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent
                .KEYCODE_MEDIA_PLAY_PAUSE ||
                keyCode == KeyEvent.KEYCODE_SPACE)) {
            doPauseResume();
            show(sDefaultTimeout);
            if (mPlayPauseBtn != null) {
                mPlayPauseBtn.requestFocus();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                updatePausePlay();
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In full screen, back only leaves full screen.
            if (mFullScreen) {
                portraitScreen();
            } else {
                // Out of full screen, back is left to the activity, which closes the page.
                handled = false;
            }
        } else {
            // Other keys keep the controls visible and still reach normal dispatch.
            show(sDefaultTimeout);
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }


    public void setOnShownListener(OnShownListener l) {
        mShownListener = l;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        mHiddenListener = l;
    }

    public void setLayoutType(int type) {
        mLayoutType = type;
    }

    public PLVideoTextureView getVideoView() {
        return mVideoView;
    }

    public interface OnShownListener {
        public void onShown();
    }

    public interface OnHiddenListener {
        public void onHidden();
    }

    /**
     * Only the live tick reads these, for logging and to decide when to stop rescheduling.
     */
    public void setLiveTime(long liveStartTime, long liveEndTime) {
        mLiveStartTime = liveStartTime;
        mLiveEndTime = liveEndTime;
    }

    /**
     * Only initControllerView, through setView, applies the mode to the views, so a change made
     * after setAnchorView leaves them as they were.
     */
    public void setLive(boolean live) {
        mIsLive = live;
        if (mIsLive) {
        }
    }

    /**
     * 设置未播放时显示控制器是否同时显示底部控制栏
     */
    public void setBottomShow(boolean show) {
        mBottomShow = show;
    }
}
