// Stand-in for PLDroidPlayer's PLVideoTextureView: a FrameLayout around a TextureView that plays through
// android.media.MediaPlayer. start() prepares once the view is shown, not once its surface comes (here it
// may never come); the surface is attached whenever it does.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout {
    private final TextureView mTexture;
    private final PLMediaPlayer mPLPlayer = new PLMediaPlayer(this);
    private final Events mEvents = new Events();
    private MediaPlayer mPlayer;
    private Surface mSurface;
    private String mPath;
    private boolean mWantPlay, mPreparing, mPrepared, mRendered;
    private int mBufferPercent;
    private float mRatio;
    private AVOptions mOptions = new AVOptions();
    private View mCoverView;
    private PLMediaPlayer.OnPreparedListener mOnPrepared;
    private PLMediaPlayer.OnCompletionListener mOnCompletion;
    private PLMediaPlayer.OnSeekCompleteListener mOnSeekComplete;
    private PLMediaPlayer.OnErrorListener mOnError;
    private PLMediaPlayer.OnInfoListener mOnInfo;

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTexture = new TextureView(context);
        mTexture.setSurfaceTextureListener(mEvents);
        addView(mTexture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setAVOptions(AVOptions options) {
        // Only the start-on-prepared key is read from these options, so every other key the
        // library honours has no effect in this stub.
        mOptions = options;
    }

    /** 3 = 16:9; any other value fills the view. */
    public void setDisplayAspectRatio(int ratio) {
        // The library's 4:3 and origin ratios also fill the view here and stretch the picture,
        // while the library keeps 4:3, the video's own ratio, or for fit-parent the video's
        // aspect.
        mRatio = ratio == 3 ? 16f / 9 : 0;
        requestLayout();
    }

    public void setCoverView(View view) {
        mCoverView = view;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener l) {
        mOnPrepared = l;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) {
        mOnCompletion = l;
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener l) {
        mOnSeekComplete = l;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) {
        mOnError = l;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener l) {
        mOnInfo = l;
    }

    public void setVideoPath(String path) {
        release();
        mPath = path;
        open();
    }

    public void start() {
        if (mPath == null) {
            return;
        }
        mWantPlay = true;
        if (mPrepared) {
            mPlayer.start();
            rendered();
        } else {
            prepareIfWanted();
        }
    }

    public void pause() {
        mWantPlay = false;
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    public void stopPlayback() {
        release();
        mPath = null;
        mWantPlay = false;
    }

    public void seekTo(long msec) {
        if (mPrepared) {
            mPlayer.seekTo((int) msec);
        }
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public boolean canPause() {
        return true;
    }

    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return mBufferPercent;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        prepareIfWanted();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        prepareIfWanted();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (mRatio > 0 && w > 0 && h > 0) {
            if (w > h * mRatio) {
                w = Math.round(h * mRatio);
            } else {
                h = Math.round(w / mRatio);
            }
            mTexture.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    private void open() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mEvents);
        mPlayer.setOnCompletionListener(mEvents);
        mPlayer.setOnSeekCompleteListener(mEvents);
        mPlayer.setOnErrorListener(mEvents);
        mPlayer.setOnInfoListener(mEvents);
        mPlayer.setOnBufferingUpdateListener(mEvents);
        if (mSurface != null) {
            mPlayer.setSurface(mSurface);
        }
        try {
            mPlayer.setDataSource(mPath);
        } catch (Exception e) {
            fail(MediaPlayer.MEDIA_ERROR_UNKNOWN);
        }
    }

    private void prepareIfWanted() {
        if (!mWantPlay || mPreparing || mPrepared || mPath == null || !isShown()) {
            return;
        }
        mPreparing = true;
        info(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        mPlayer.prepareAsync();
    }

    /**
     * This stub fires rendering start, and hides the cover, as soon as start() is called on the
     * prepared player, not when the first frame is drawn as the library does.
     */
    private void rendered() {
        if (!mRendered) {
            mRendered = true;
            if (mCoverView != null) {
                mCoverView.setVisibility(GONE);
            }
            info(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    private void info(int what, int extra) {
        if (mOnInfo != null) {
            mOnInfo.onInfo(mPLPlayer, what, extra);
        }
    }

    /** Drops the failed player and its path: playing again takes a new setVideoPath. */
    private void fail(int what) {
        stopPlayback();
        if (mOnError != null) {
            // The error codes passed here are android.media.MediaPlayer's, not the library's own
            // PLMediaPlayer error codes.
            mOnError.onError(mPLPlayer, what);
        }
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPreparing = mPrepared = mRendered = false;
        mBufferPercent = 0;
    }

    private class Events implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mPreparing = false;
            mPrepared = true;
            info(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
            if (mWantPlay && mOptions.getInteger("start-on-prepared", 1) != 0) {
                mp.start();
                rendered();
            }
            if (mOnPrepared != null) {
                mOnPrepared.onPrepared(mPLPlayer);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mOnCompletion != null) {
                mOnCompletion.onCompletion(mPLPlayer);
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (mOnSeekComplete != null) {
                mOnSeekComplete.onSeekComplete(mPLPlayer);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            fail(what);
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Rendering start is reported by rendered(), once playback begins.
            if (what != MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                info(what, extra);
            }
            return true;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mBufferPercent = percent;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            mSurface = new Surface(texture);
            if (mPlayer != null) {
                mPlayer.setSurface(mSurface);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            if (mPlayer != null) {
                mPlayer.setSurface(null);
            }
            mSurface.release();
            mSurface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    }
}
