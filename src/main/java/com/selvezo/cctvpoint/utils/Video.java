/*
 * Tracks media controllers in one shared static list used as a stack, where the last element
 * belongs to the page in front. Play and pause act on the top controller, or on the one below it
 * when the named page is not the top activity. Release pops the top, and the full-screen checks
 * look only at the top. All methods share this one list.
 */
package com.selvezo.cctvpoint.utils;

import android.app.Activity;
import android.content.Context;

import com.selvezo.cctvpoint.module.player.MediaController;
import com.selvezo.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class Video {

    /**
     * The last element is treated as the current page's controller. The list is public, so other
     * code can change it too.
     */
    public final static List<MediaController> mediaControllerList = new ArrayList<>();

    public static void addMediaController(MediaController mediaController) {
        // Adding a controller that is already present moves it to the end, so there are no
        // duplicates and it becomes the top.
        if (mediaControllerList.contains(mediaController)) {
            mediaControllerList.remove(mediaController);
        }
        mediaControllerList.add(mediaController);
    }

    /**
     * @param simpleName 页面类名
     * @param context context
     */
    public static void playerVideo(String simpleName,Context context) {
        int size = mediaControllerList.size();
        if (size > 0) {
            // When the named page is not in front, the controller one below the top is used. For
            // example, size 3 gives index 1; with size 1 the index becomes -1 and nothing is
            // played.
            int position = size - 1;
            if (!AppUtils.isActivityTop(simpleName,context)){
                position--;
            }
            if (position >= 0) {
                MediaController mediaController = mediaControllerList.get(position);
                // start is called only when the video is not already playing.
                if (!mediaController.getVideoView().isPlaying()) {
                    mediaController.getVideoView().start();
                }
            }
        }
    }

    /**
     * @param simpleName 页面类名
     * @param context context
     */
    public static void pauseVideo(String simpleName,Context context) {
        int size = mediaControllerList.size();
        if (size > 0) {
            int position = size - 1;
            if (!AppUtils.isActivityTop(simpleName,context)){
                position--;
            }
            if (position >= 0) {
                MediaController mediaController = mediaControllerList.get(position);
                if (mediaController.getVideoView().isPlaying()) {
                    mediaController.getVideoView().pause();
                }
            }
        }
    }

    public static void pauseAllVideo() {
        for (MediaController mediaController : mediaControllerList) {
            if (mediaController.getVideoView().isPlaying()) {
                mediaController.getVideoView().pause();
            }
        }
    }

    public static void releaseVideo() {
        int size = mediaControllerList.size();
        if (size > 0) {
            int position = size - 1;
            // Playback of the top controller is stopped before it is removed from the list.
            mediaControllerList.get(position).getVideoView().stopPlayback();
            mediaControllerList.remove(position);
        }
    }

    /**
     * Releases the top controller only when it belongs to this page, so a page whose own video
     * never played leaves the one below it alone.
     */
    public static void releaseVideo(Context context) {
        int size = mediaControllerList.size();
        // Contexts are compared by reference, so only a controller created with this exact context
        // is released.
        if (size > 0 && mediaControllerList.get(size - 1).getContext() == context) {
            releaseVideo();
        }
    }

    public static boolean isFullScreen() {
        boolean isFullScreen = false;
        int size = mediaControllerList.size();
        if (size > 0) {
            int position = size - 1;
            isFullScreen = mediaControllerList.get(position).isFullScreen();
        }
        return isFullScreen;
    }

    public static void quitFullScreen(Context context) {
        // When the top controller is full screen, it returns to portrait; otherwise context is
        // cast to Activity and finished.
        if (isFullScreen()) {
            int size = mediaControllerList.size();
            if (size > 0) {
                int position = size - 1;
                mediaControllerList.get(position).portraitScreen();
            }
        } else {
            if (context != null) {
                ((Activity) context).finish();
            }
        }
    }

    public static void releaseAllVideo() {
        // Every controller is stopped first, and the list is cleared only after the loop, since
        // removing items inside a for-each loop would throw ConcurrentModificationException.
        for (MediaController mediaController : mediaControllerList) {
            mediaController.getVideoView().stopPlayback();
        }
        mediaControllerList.clear();
    }
}
