// Stand-in for PLDroidPlayer's PLMediaPlayer: the player handed to the callbacks, acting on its PLVideoTextureView.
package com.pili.pldroid.player;

import com.pili.pldroid.player.widget.PLVideoTextureView;

public class PLMediaPlayer {
    private final PLVideoTextureView mView;

    /**
     * This stub only forwards to its view, whereas the library's PLMediaPlayer is itself a player.
     */
    public PLMediaPlayer(PLVideoTextureView view) {
        mView = view;
    }

    public void seekTo(long msec) {
        mView.seekTo(msec);
    }

    public void start() {
        mView.start();
    }

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }
}
