/*
 * Turns drags over a video player into seeking, volume and brightness changes, and shows a
 * centered overlay with either the play time or a level bar. The owner sends touches to onTouch,
 * which feeds the GestureDetector. The detector's onScroll callbacks sort each drag by its travel
 * from the down point and hand it to the seek, volume or brightness handler. Those handlers
 * capture the starting volume or brightness on the first scroll of a gesture. On finger up or
 * cancel, endGesture clears those captures and schedules the main-thread handler to hide the
 * overlay one second later and set endGesture back to true.
 */
package com.selvezo.cctvpoint.module.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvezo.utils.BrightnessUtils;
import com.selvezo.utils.DensityUtils;
import com.selvezo.utils.ScreenUtils;
import com.selvezo.utils.TimeUtils;
import com.selvezo.utils.VolumeUtils;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    private Context context;
    private VolumeUtils volumeUtils;
    private BrightnessUtils brightnessUtils;
    private GestureDetector gestureDetector;//手势控制类别
    /**
     * 手势
     */
    private PLVideoTextureView videoPlayer;
    private View gestureLayout;
    private RelativeLayout lightVolLayout;
    private ImageView lightVolIcon;
    private ImageView lightVolPercentBg;
    private ImageView lightVolPercent;

    private RelativeLayout fastforwardLayout;
    private TextView startTimeView;
    private TextView fastforwardArrowView;

    //当前声音大小
    private int curVolume = -1;
    /**
     * Read once in the constructor; onVolumeSlide scales the drag fraction by it and clamps the
     * result to it.
     */
    private int maxVolume;
    //亮度
    private float brightness = -1;

    //手势事件结束
    private boolean endGesture = true;
    private boolean fastForward;
    /**
     * 1 when the last seek step moved back, 2 when it moved forward.
     */
    private int fastOrientation;

    /**
     * False from the first handled scroll until the delayed hide message runs, about a second
     * after the finger lifts.
     */
    public boolean isEndGesture() {
        return endGesture;
    }

    /**
     * Only message 0 is ever sent to this handler, and its arrival both hides the overlay and
     * marks the gesture as finished.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            endGesture = true;
            gestureLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Creates the detector with this object as its listener and reads the maximum volume once. It
     * then inflates the overlay, finds its child views and adds it centered to fullLayout; every
     * handler writes to those views, so this setup must finish before any touch is handled.
     */
    public GestureListener(Context context, PLVideoTextureView videoView, RelativeLayout fullLayout) {
        this.context = context;
        videoPlayer = videoView;
        gestureDetector = new GestureDetector(context, this);

        volumeUtils = new VolumeUtils(context);
        brightnessUtils = new BrightnessUtils(context);
        maxVolume = volumeUtils.getMaxVolume();

        //手势控制布局
        gestureLayout = makeView();
        initView(gestureLayout);
        addView(fullLayout);
    }

    private void addView(RelativeLayout videoParentView) {
        //左右控制布局视图
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoParentView.addView(gestureLayout, params);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // onTouch ignores the detector's return value, so this true only matters to callers that
        // use getGestureDetector directly.
        return true;
    }

    /**
     * The drag is judged on its whole travel from the down point e1 to the current point e2, not
     * on the per-call distance. Horizontal travel of at least 120 px takes precedence over
     * vertical travel of at least 50 px. Vertical drags change volume on the right half of the
     * screen and brightness on the left half, passing the upward travel divided by the player
     * height. Example: on a 1080-wide screen, a drag from (800, 600) to (800, 400) in a 500-high
     * player gives orientation 2 and a volume fraction of 0.4.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        System.out.println("onScroll");
        float beginX, beginY, endX, endY;
        // If the down point cannot be read, the scroll goes to the base class with no effect on
        // the player.
        try {
            beginX = e1.getX();
            beginY = e1.getY();
        } catch (Exception e) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        endX = e2.getX();
        endY = e2.getY();
        int screenWidth = ScreenUtils.getScreenWidth();
        int playerHeight = videoPlayer.getHeight();

        // -1 means neither threshold has been reached yet, 1 a horizontal drag and 2 a vertical
        // drag; a drag starting exactly at the screen midpoint changes neither volume nor
        // brightness.
        int orientation = -1;
        if (endX - beginX >= 120 || beginX - endX >= 120) {
            orientation = 1;
        } else if (endY - beginY >= 50 || beginY - endY >= 50) {
            orientation = 2;
        }
        if (orientation == 1) {

            onFastForward(distanceX);
        } else if (beginX > screenWidth / 2) {
            if (orientation == 2) {
                onVolumeSlide((beginY - endY) / playerHeight);
            }
        } else if (beginX < screenWidth / 2) {
            if (orientation == 2) {
                onBrightnessSlide((beginY - endY) / playerHeight);
            }
        }

        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    private void setLoading() {
        endGesture = false;
    }

    //快进快退
    private void onFastForward(float distanceX) {
        // Each scroll callback of a horizontal drag seeks exactly one second, so the total seek
        // depends on how many callbacks arrive, not on how long the drag is. distanceX is the
        // previous x minus the current x, so a positive value means the finger moved left, which
        // seeks back.
        setLoading();
        fastForward = true;
        lightVolLayout.setVisibility(View.GONE);
        fastforwardLayout.setVisibility(View.VISIBLE);
        gestureLayout.setVisibility(View.VISIBLE);

        //播放的时间点
        String currentPT = TimeUtils.formatDuration(videoPlayer.getCurrentPosition(), 1);
        //视频的时长

        String duration = TimeUtils.formatDuration(videoPlayer.getDuration(), 1);

        // The position shown is read before this call's seek, so the text lags one step behind the
        // new position.
        startTimeView.setText(Html.fromHtml("<font color='#008aff'>" + currentPT + "</font> / " + duration));

        if (distanceX > 0) {//快退

            fastOrientation = 1;
            videoPlayer.seekTo(videoPlayer.getCurrentPosition() - 1000);

            // The drawable is given explicit 25 by 15 dp bounds because setCompoundDrawables draws
            // with the bounds already set.
            Drawable drawable = context.getResources().getDrawable(context.getResources().getIdentifier("video_arrow_left", "mipmap", context.getPackageName()));
            drawable.setBounds(0, 0, DensityUtils.dpToPx(25), DensityUtils.dpToPx(15));
            fastforwardArrowView.setCompoundDrawables(drawable, null, null, null);
            fastforwardArrowView.setText("后退到");
        } else if (distanceX < 0) {
            fastOrientation = 2;
            videoPlayer.seekTo(videoPlayer.getCurrentPosition() + 1000);

            Drawable drawable = context.getResources().getDrawable(context.getResources().getIdentifier("video_arrow_right", "mipmap", context.getPackageName()));
            drawable.setBounds(0, 0, DensityUtils.dpToPx(25), DensityUtils.dpToPx(15));
            fastforwardArrowView.setCompoundDrawables(drawable, null, null, null);
            fastforwardArrowView.setText("前进到");
        }
    }

    //指定亮度
    private void onBrightnessSlide(float percent) {
        // percent is the total travel since the down point, so it is applied to the brightness
        // captured on the first scroll, not added up step by step. The capture happens only while
        // brightness is negative, which is once per gesture until endGesture resets it; a reading
        // of 0 or less starts from 0.5.
        setLoading();
        if (brightness < 0) {
            brightness = brightnessUtils.getBrightness();
            if (brightness <= 0.00f)
                brightness = 0.50f;
            if (brightness < 0.01f)
                brightness = 0.01f;

            fastforwardLayout.setVisibility(View.GONE);
            lightVolIcon.setImageResource(context.getResources().getIdentifier("video_light_intensity", "mipmap", context.getPackageName()));
            lightVolLayout.setVisibility(View.VISIBLE);
            gestureLayout.setVisibility(View.VISIBLE);
        }
        brightnessUtils.changeBrightness(brightness, percent);
        // The bar width is the background bar's width times the brightness read back, with
        // readings at or below 0.01 drawn as empty; for example, a 200 px background at brightness
        // 0.3 gives a 60 px bar.
        float b = brightnessUtils.getBrightness();
        if (b <= 0.01f)
            b = 0;

        ViewGroup.LayoutParams vps = lightVolPercent.getLayoutParams();
        vps.width = (int) (lightVolPercentBg.getLayoutParams().width * b);
        lightVolPercent.setLayoutParams(vps);
    }

    //指定音量
    private void onVolumeSlide(float percent) {
        setLoading();
        // As with brightness, curVolume keeps the volume from the first scroll of the gesture, and
        // percent is the total upward travel as a fraction of the player height.
        if (curVolume == -1) {
            curVolume = volumeUtils.getCurVolume();

            fastforwardLayout.setVisibility(View.GONE);
            lightVolIcon.setImageResource(context.getResources().getIdentifier("video_volume", "mipmap", context.getPackageName()));
            lightVolLayout.setVisibility(View.VISIBLE);
            gestureLayout.setVisibility(View.VISIBLE);

        }

        // Example: with maxVolume 15 and curVolume 5, percent 0.4 gives 6 + 5 = 11, while percent
        // -0.4 gives -6 + 5 = -1, which becomes 0 and shows the mute icon. The cast truncates
        // toward zero, so a drag worth less than one step leaves the volume as it was.
        int value = (int) (maxVolume * percent) + curVolume;
        if (value > maxVolume) {
            value = maxVolume;
        } else if (value < 1) {
            value = 0;

            // The tag records that the mute icon is showing, so the normal icon is set back only
            // once, when the volume rises above zero again.
            lightVolIcon.setTag("1");
            lightVolIcon.setImageResource(context.getResources().getIdentifier("video_volume_mute", "mipmap", context.getPackageName()));
        } else {
            if(lightVolIcon.getTag()!=null) {
                lightVolIcon.setTag(null);
                lightVolIcon.setImageResource(context.getResources().getIdentifier("video_volume", "mipmap", context.getPackageName()));
            }
        }
        volumeUtils.setVolume(value);

        ViewGroup.LayoutParams vps = lightVolPercent.getLayoutParams();
        // Multiplying before dividing keeps the integer width proportional; for example, 200 * 11
        // / 15 = 146.
        vps.width = (lightVolPercentBg.getLayoutParams().width * value / maxVolume);
        lightVolPercent.setLayoutParams(vps);
    }

    /**
     * Clearing the captures makes the next drag start from the volume and brightness current at
     * that time. Removing message 0 first means repeated calls leave only one pending hide, one
     * second after the latest call.
     */
    public void endGesture() {
        if(fastForward){
        }
        fastForward = false;
        curVolume = -1;
        brightness = -1;

        //隐藏
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * layout for slide
     */
    private View makeView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The overlay is inflated by resource name with no parent, so its size and position come
        // from the params set in addView.
        View viewLayout = inflater.inflate(context.getResources().getIdentifier("video_gesture", "layout",
                context.getPackageName()), null);
        return viewLayout;
    }

    private void initView(View v) {
        lightVolIcon = (ImageView) v.findViewById(context.getResources().getIdentifier("video_light_vol_icon", "id", context.getPackageName()));
        lightVolPercentBg = (ImageView) v.findViewById(context.getResources().getIdentifier("video_light_vol_percent_bg", "id", context.getPackageName()));
        lightVolPercent = (ImageView) v.findViewById(context.getResources().getIdentifier("video_light_vol_percent", "id", context.getPackageName()));
        lightVolLayout = (RelativeLayout) v.findViewById(context.getResources().getIdentifier("video_light_vol", "id", context.getPackageName()));

        fastforwardLayout = (RelativeLayout) v.findViewById(context.getResources().getIdentifier("video_fastforward", "id", context.getPackageName()));
        startTimeView = (TextView) v.findViewById(context.getResources().getIdentifier("video_fastforward_starttime", "id", context.getPackageName()));
        fastforwardArrowView = (TextView) v.findViewById(context.getResources().getIdentifier("video_fastforward_arrow", "id", context.getPackageName()));
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    /**
     * Every event goes to the detector, and lifting the finger, or a cancel when a parent takes
     * the touch, ends the gesture. Returning false leaves the event unconsumed for the view's own
     * handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // The switch is on the raw action, so a second finger lifting, which reports a pointer-up
        // action, does not end the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                endGesture();
                break;
            default:
                break;
        }
        return false;
    }
}
