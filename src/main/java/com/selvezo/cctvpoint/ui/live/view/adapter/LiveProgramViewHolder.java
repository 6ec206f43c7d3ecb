/*
 * Binds one program entry of a live detail page to a row showing a numbered title, a start time in
 * HH:mm and an icon. Each row compares its position with the highlight position held by the
 * LiveProgramFragment, which it gets from the hosting VideoLiveDetailActivity. The matching row
 * turns its icon on and its text red.
 */
package com.selvezo.cctvpoint.ui.live.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewHolder;
import com.selvezo.cctvpoint.ui.live.module.LiveVideoEntity;
import com.selvezo.cctvpoint.ui.live.view.activity.VideoLiveDetailActivity;
import com.selvezo.cctvpoint.ui.live.view.fragment.LiveProgramFragment;
import com.selvezo.utils.TimeUtils;

public class LiveProgramViewHolder extends BaseViewHolder<LiveVideoEntity.VideoliveBean.CwprogramBean> {

    private Context mContext;
    private ImageView mIconView;
    private TextView mTitleView, mTimeView;
    private LiveProgramFragment programFragment;

    public LiveProgramViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_live_program);
        mContext = context;
        // The context must be a VideoLiveDetailActivity or the cast throws; the fragment returned
        // may be null, which setData checks.
        programFragment = ((VideoLiveDetailActivity) mContext).getProgramFragment();
    }

    @Override
    public void findView(View itemView) {
        mIconView = (ImageView) itemView.findViewById(R.id.live_program_icon);
        mTitleView = (TextView) itemView.findViewById(R.id.live_program_title);
        mTimeView = (TextView) itemView.findViewById(R.id.live_program_time);
    }

    /**
     * Binding happens only in the overload that also takes the position; this one leaves the row
     * unchanged.
     */
    @Override
    public void setData(LiveVideoEntity.VideoliveBean.CwprogramBean data) {
    }

    @Override
    public void setData(LiveVideoEntity.VideoliveBean.CwprogramBean data, int position) {

        String title = data.getTitle();
        String time = data.getBeginTime();
        // Numbering is one-based: position 0 with title "News" shows "1.News".
        mTitleView.setText((position + 1) + "." + title);
        mTimeView.setText(TimeUtils.format(time, "HH:mm"));

        // Both branches set the icon visibility and both text colors, so a recycled row never
        // keeps an earlier position's highlight. INVISIBLE keeps the icon's space, so
        // unhighlighted titles stay aligned with the highlighted one.
        if (programFragment != null && position == programFragment.getHighPos()) {
            mIconView.setVisibility(View.VISIBLE);
            mTitleView.setTextColor(ContextCompat.getColor(mContext, R.color.text_red));
            mTimeView.setTextColor(ContextCompat.getColor(mContext,R.color.text_red));
        } else {
            mIconView.setVisibility(View.INVISIBLE);
            mTitleView.setTextColor(ContextCompat.getColor(mContext,R.color.black));
            mTimeView.setTextColor(ContextCompat.getColor(mContext,R.color.black));
        }

    }

}
