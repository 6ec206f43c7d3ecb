/*
 * Wraps the system AudioManager to read, set, step and mute the media stream volume. The stream's
 * maximum is read once in the constructor, so getMaxVolume gives the upper bound for indexes
 * passed to setVolume. setVolume and the step methods pass flags 0, so no system volume panel is
 * requested.
 */
package com.selvezo.utils;

import android.content.Context;
import android.media.AudioManager;

public class VolumeUtils {

    private AudioManager audioManager;
    private int maxVolume;

    public static String STREAM_MODE_KEY = "STREAM_MODE_KEY";

    public VolumeUtils(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 获取当前媒体音量
     *
     * @return
     */
    public int getCurVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    /**
     * 设置媒体音量
     *
     * @param index
     */
    public void setVolume(int index) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    /**
     * 设置媒体音量静音状态
     *
     * @param state true：静音 false：取消静音
     */
    public void setVolumeMode(boolean state) {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, state);
    }

    /**
     * 系统音量降低一格
     */
    public void reduceSysVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
    }

    /**
     * 系统音量增大一格
     */
    public void magnifySysVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
    }
}
