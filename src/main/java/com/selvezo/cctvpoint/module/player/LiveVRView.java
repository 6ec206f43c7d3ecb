/*
 * Builds the header view for a VR live item: a 16:9 cover, title, expandable subtitle, back button
 * and a status line. The constructor inflates the layout, finds the views, wires the clicks and
 * fills in the data. setPlayerLayout chooses the status from the start and end times; for a live
 * that has not started, it runs a once-a-minute countdown through message 2 on a main-thread
 * handler, and stopCountDown cancels it. Tapping the play icon opens the HD stream URL taken from
 * the bean, and tapping back finishes the context, which must therefore be an Activity.
 */
package com.selvezo.cctvpoint.module.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.ui.live.module.LiveVideoEntity;
import com.selvezo.cctvpoint.utils.Forward;
import com.selvezo.utils.ScaleUtils;
import com.selvezo.utils.TimeUtils;
import com.google.common.base.Strings;

public class LiveVRView implements View.OnClickListener {

    private RelativeLayout         mCoverLayout;
    private ImageView              mPlayerIcon;
    private TextView               mTitleView2;
    private TextView               mLiveInfo;
    private TextView               mBriefView;
    private ImageView              mBriefMore;
    private ImageView              mBackView;
    private RelativeLayout         mTopLayout;
    private LiveVideoEntity.VideoliveBean mVideoLiveBean;
    private String                 mLiveStatus;
    private String                 mVideoUrl    = "";
    private View                   mItemView;
    private Context                mContext;
    /**
     * Only message 2 does anything; each run calls liveCountDown, which posts the next message, so
     * the loop continues until the live starts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2:
                    liveCountDown();
                    break;
                default:
                    break;
            }
        }
    };
    public LiveVRView(Context context, LiveVideoEntity.VideoliveBean videoLiveBean) {
        mContext = context;
        mVideoLiveBean = videoLiveBean;
        // The bean and its livestream must be non-null, because the HD URL is read before any view
        // is built.
        mVideoUrl = videoLiveBean.getLivestream().getUrl_hd();
        mItemView = View.inflate(context, R.layout.view_vr_live, null);
        findView(mItemView);
        setListener();
        setData();
    }

    public View getVideoView() {
        return mItemView;
    }

    public void findView(View itemView) {
        mCoverLayout = (RelativeLayout) itemView.findViewById(R.id.coverLayout);
        mCoverLayout.getLayoutParams().height = ScaleUtils.countScale(16, 9);
        mPlayerIcon = (ImageView) itemView.findViewById(R.id.player_icon);
        mTitleView2 = (TextView) itemView.findViewById(R.id.title2);
        mLiveInfo = (TextView) itemView.findViewById(R.id.live_info);
        mBriefView = (TextView) itemView.findViewById(R.id.brief);
        mBriefMore = (ImageView) itemView.findViewById(R.id.briefMore);
        mBackView = (ImageView) itemView.findViewById(R.id.back);
        mTopLayout = (RelativeLayout) itemView.findViewById(R.id.topLayout);
    }


    public void setPlayerLayout() {
        // A status other than the three compared strings leaves the views as they were. Ended and
        // upcoming both hide the play icon, and only the upcoming case starts the countdown.
        mLiveStatus = TimeUtils.getStyle(mVideoLiveBean.getStarttime(),mVideoLiveBean.getEndtime());
        if ("正在直播".equals(mLiveStatus)) {
            mLiveInfo.setText("正在直播");

        } else if ("已结束".equals(mLiveStatus)) {
            mPlayerIcon.setVisibility(View.GONE);
            mLiveInfo.setText("已结束");

        } else if ("未开始".equals(mLiveStatus)) {
            mPlayerIcon.setVisibility(View.GONE);
            liveCountDown();

        }
    }

    private void liveCountDown() {

        // The status is checked again on every tick. Once the live has started, the play icon
        // and the live status appear and no further tick is scheduled.
        mLiveStatus = TimeUtils.getStyle(mVideoLiveBean.getStarttime(), mVideoLiveBean.getEndtime());
        if("正在直播".equals(mLiveStatus)){
            mPlayerIcon.setVisibility(View.VISIBLE);
            mLiveInfo.setText("正在直播");
            return;
        }
        // The time left until the start is split into day, hour and minute parts.
        Long[] time = TimeUtils.getDayHourMin(mVideoLiveBean.getStarttime() - System.currentTimeMillis());
        String tips;
        long day = time[0];
        long hour = time[1];
        long min = time[2];
        // With no days or hours left, a final minute that would show as 0 is shown as 1.
        if(min < 1 && hour == 0 && day == 0)
            min = 1;

        // Days appear only when positive; for example, parts {1, 2, 30} give 1 day 2 hours 30
        // minutes, and {0, 0, 0} give 0 hours 1 minute.
        if (day > 0)
            tips = "距离直播时间开始还有：" + day + "天" + hour + "小时" + min + "分钟";
        else
            tips = "距离直播时间开始还有：" + hour + "小时" + min + "分钟";

        mLiveInfo.setText(tips);

        // Because the next tick comes a minute later, the text changes at most once a minute and
        // can show the countdown for up to a minute after the real start.
        mHandler.sendEmptyMessageDelayed(2,60000);

    }


    /**
     * Stops the countdown ticks while the screen is away; setPlayerLayout starts them again.
     */
    public void stopCountDown() {
        mHandler.removeMessages(2);
    }

    public void setData() {
        setPlayerLayout();
        mTitleView2.setText(mVideoLiveBean.getTitle());
        setBrief();
    }

    private void setBrief() {
        if (!Strings.isNullOrEmpty(mVideoLiveBean.getSubtitle())) {
            mBriefView.setVisibility(View.VISIBLE);
            mBriefView.setText(mVideoLiveBean.getSubtitle());

            // Ellipsis can only be measured once the text view has been laid out, so the check is
            // posted; the more arrow shows only when the last visible line was cut short.
            mBriefView.post(new Runnable() {
                @Override
                public void run() {
                    Layout l = mBriefView.getLayout();
                    if (l != null) {
                        int lines = l.getLineCount();
                        if (lines > 0)
                            if (l.getEllipsisCount(lines - 1) > 0) {
                                mBriefMore.setVisibility(View.VISIBLE);
                            } else {
                                mBriefMore.setVisibility(View.GONE);
                            }
                    }
                }
            });

        } else {
            mBriefView.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        mBriefMore.setOnClickListener(this);
        mPlayerIcon.setOnClickListener(this);
        mCoverLayout.setOnClickListener(this);
        mBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                ((Activity)mContext).finish();
                break;
            case R.id.player_icon:
                // Playback uses the HD URL captured in the constructor together with the item
                // title.
                Forward.startActivity(mVideoUrl, mVideoLiveBean.getTitle(), mContext, null);
                break;
            case R.id.briefMore:
                // The arrow's tag holds the expanded state: null means collapsed. The first tap
                // lifts the line limit and turns off ellipsizing, and the next tap restores two
                // lines ending in an ellipsis.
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

        }
    }
}
