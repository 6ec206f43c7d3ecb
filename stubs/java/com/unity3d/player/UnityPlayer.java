// Stand-in for Unity's com.unity3d.player.UnityPlayer: a plain view with no engine behind it. It
// answers messages the way the VR scene does, by calling the host activity's public methods by
// name on the main thread: "StartPlayer" asks the activity to play (setPlayerState(0)) and
// "SendVRLog" tells it the log is sent so it may close (setPlayerState(2)).
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.d(TAG, gameObject + "." + method + "(" + arg + ")");
        if ("StartPlayer".equals(method)) {
            callActivity(0);
        } else if ("SendVRLog".equals(method)) {
            callActivity(2);
        }
    }

    private static void callActivity(final int state) {
        final Activity activity = currentActivity;
        if (activity == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.getClass().getMethod("setPlayerState", int.class).invoke(activity, state);
                } catch (Exception e) {
                    Log.e(TAG, "setPlayerState", e);
                }
            }
        });
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void quit() {
        Log.d(TAG, "quit");
        if (currentActivity == getContext()) currentActivity = null;
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** No scene consumes input. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
