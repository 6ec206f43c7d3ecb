/*
 * Hosts a Unity player for VR playback. onCreate parses the "url" extra for the play URL, mode,
 * live type and id, reports the id through VRCountNetUtils, embeds the UnityPlayer view and sends
 * it the start messages. Java talks to Unity through UnitySendMessage, and the public methods
 * expose player state, volume and brightness controls. Lifecycle, configuration, focus, key and
 * touch events are passed to the player, and onPause records content info with SelvezoAgent before
 * pausing it.
 */
package com.selvezo.cctvpoint.ui.qwvr;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selvezo.analysis.sdk.SelvezoAgent;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.ui.main.view.activity.MainActivity;
import com.selvezo.cctvpoint.utils.SelvezoUtils;
import com.selvezo.cctvpoint.utils.VRCountNetUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements android.view.View.OnClickListener {
    protected UnityPlayer mUnityPlayer;
    FrameLayout frameLayout;
    boolean firstLoadUnity = true;
    /**
     * mode and type are parsed from the URL and sent to Unity together as "mode_type".
     */
    int mode = 1;
    int type = 0;
    /**
     * Both the back button and the state 2 handling act only while this is false.
     */
    private boolean isUnitySendLog = false;
    private String mPlayURL = "";
    private String id = "";
    AudioManager mAudioManager;
    float maxVolume;
    WindowManager.LayoutParams wlp;
    ContentResolver resolver;
    /**
     * System brightness scaled to 0..1, read once at creation.
     */
    float currentBrightness;


    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before content is set, since a window feature cannot be requested after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        String src = getIntent().getStringExtra("url");
        // The query must hold numeric mode and live parameters; a missing one makes parseInt throw
        // NumberFormatException.
        mode = Integer.parseInt(Uri.parse(src).getQueryParameter("mode"));

        // The url extra must contain "?type"; the play URL is the text before it, so
        // "a/b.mp4?type=1&mode=2" gives "a/b.mp4".
        mPlayURL = src.substring(0, src.indexOf("?type"));
        type = Integer.parseInt(Uri.parse(src).getQueryParameter("live"));

        id = Uri.parse(src).getQueryParameter("id");
        // The access count is reported only when an id is present, sent as a JSON object with the
        // id under "ids".
        if (!TextUtils.isEmpty(id)) {
            JSONObject json = new JSONObject();
            try {
                json.put("ids", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VRCountNetUtils.vrCountAcces(UnityPlayerActivity.this,json.toString());
        }

        // The player must exist before the layout so it can be added to the frame below.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(R.layout.activity_player);
        frameLayout = (FrameLayout) findViewById(R.id.unityFl);
        frameLayout.addView(mUnityPlayer);
        backIv = (ImageView) findViewById(R.id.backIv);
        backIv.setOnClickListener(this);
        vrIv = (ImageView) findViewById(R.id.vrIv);
        vrIv.setOnClickListener(this);
        mUnityPlayer.requestFocus();
        // Example: mode 2 with type 1 sends "2_1" to StartPlayer.
        SetPlayMode(mode, type);
        UnityPlayer.UnitySendMessage("LoadVRScene", "SetAppName", "cctvpoint-Android");
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 最大音量
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        resolver = getContentResolver();
        firstLoadUnity = false;


        wlp = getWindow().getAttributes();
        // getBrightness reads through resolver, so it must run after resolver is set above.
        currentBrightness = getBrightness();
    }

    ImageView backIv,vrIv;
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backIv) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Back does not close the activity here; it only asks Unity's PlayerManager to
                    // send its log, and the activity's own finish is in setPlayerState for state
                    // 2.
                    if (mUnityPlayer!=null && !isUnitySendLog) {
                    UnityPlayer.UnitySendMessage("PlayerManager","SendVRLog","");
                    }
                }
            });
        } else if (view.getId() == R.id.vrIv) {
            // vrOpen starts true, so the first tap shows the closed icon; both branches send the
            // same ChangeVRMode message, so Unity switches its mode on every tap.
            vrOpen = !vrOpen;
            if (vrOpen) {
                vrIv.setImageResource(R.mipmap.vr_open);
                vrOpen();
            } else {
                vrIv.setImageResource(R.mipmap.vr_close);
                vrClose();
            }
        }
    }

    public void SendPlayModeToUnity(int mode) {
        UnityPlayer.UnitySendMessage("PlayerManager", "ChangeVRMode", "");
    }


    public float getVolume() {
        float currentVolune = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Example: index 7 of a maximum of 15 gives about 0.467.
        return currentVolune / maxVolume;
    }

    public float getBrightness() {
        float nowBrightnessValue = 0;
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(resolver,
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Maps the 0..255 system setting to 0..1, so 128 gives about 0.502; if the read fails the
        // result is 0.
        float temp = nowBrightnessValue / 255;
        Log.d("debug", "getBrightness: " + nowBrightnessValue);
        return  temp;
    }

    public void setVolume(final float volumeValue) {
        // Inverse of getVolume: 0.5 with a maximum of 15 gives (int) 7.5 = 7; flags 0 means no
        // volume UI is shown.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * volumeValue), 0);

    }
    public void setBrightness(final float brightnessValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sets this window's own brightness override on the 0..1 scale; it runs on the
                    // UI thread because window attributes are changed there.
                    wlp.screenBrightness = brightnessValue;
                    getWindow().setAttributes(wlp);
                    getBrightness();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void exitUnityView(){
        // Pauses Unity and opens MainActivity without finishing this activity.
        mUnityPlayer.pause();
        Intent intent = new Intent(UnityPlayerActivity.this,MainActivity.class);
        startActivity(intent);
    }

    boolean vrOpen = true; //全景点开

    private void vrClose() {
        UnityPlayer.UnitySendMessage("PlayerManager", "ChangeVRMode", "");
    }

    private void vrOpen() {
        UnityPlayer.UnitySendMessage("PlayerManager", "ChangeVRMode", "");
    }

    public void SetPlayMode(int mymode, int mytype) {
        mode = mymode;
        type = mytype;

        UnityPlayer.UnitySendMessage("LoadVRScene", "StartPlayer", String.valueOf(mode) + "_" + String.valueOf(type));
    }

    public void SendMediaUrl(String url) {
        if (url == "") {
            //Android调用Unity引擎
            UnityPlayer.UnitySendMessage("PlayerManager", "PlayMediaURL", "");
        } else {
            UnityPlayer.UnitySendMessage("PlayerManager", "PlayMediaURL", url);
        }
    }

    public void setPlayerState(int state) {
        // State 0 sends the play URL to Unity; state 2 quits the player and finishes on the UI
        // thread; other states are ignored.
        if (state == 0) {
            SendMediaUrl(mPlayURL);
        } else if (state == 2) {
            if (!isUnitySendLog){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mUnityPlayer!=null){
                            try {
                                mUnityPlayer.quit();
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isUnitySendLog = false;
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unity is shut down before the activity is torn down by super.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    // onPause()是一个很重要的生命周期，推荐在这里保存数据
    @Override
    protected void onPause() {
        super.onPause();
        // Content info is set before SelvezoAgent.onPause so that the pause event carries it.
        setSelvezoAgent();
        SelvezoAgent.onPause(this);
        mUnityPlayer.pause();
    }

    private void setSelvezoAgent(){
        String contentType = "vrLive";
        String link = getIntent().getStringExtra("link");
        // Type 0 is on-demand: the content type is vrVod and the link is the "url" extra; any
        // other type is vrLive and uses the "link" extra.
        if (type == 0){
            contentType = "vrVod";
            link = getIntent().getStringExtra("url");
        }

        String title = getIntent().getStringExtra("title");
        SelvezoUtils.setContentInfo(id,title,link,contentType,this);
    }

    // onResume()是另一个重要的生命周期，推荐在这里载入数据或恢复功能
    @Override
    protected void onResume() {
        super.onResume();
        SelvezoAgent.onResume(this);
        mUnityPlayer.resume();
    }

    // 配置变化时通知UnityPlayer
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // 窗口焦点变化时通知UnityPlayer
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // 将键事件传递给UnityPlayer
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events are injected here; single key presses reach Unity through
        // onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // super is never called, so default key handling such as Back finishing the activity does
        // not run; Unity's injectEvent result decides whether the key was consumed.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go only to Unity, never to the activity's default handling.
        return mUnityPlayer.injectEvent(event);
    }

    /*API Level 12 */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

}
