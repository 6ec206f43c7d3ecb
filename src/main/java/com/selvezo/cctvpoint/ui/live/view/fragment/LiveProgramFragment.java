/*
 * Shows a channel's program schedule as a vertical list, then highlights and scrolls to the
 * program airing now and moves the highlight as later programs start. setDataList supplies the
 * schedule before the view is built. onCreateView inflates once and creates the adapter only if
 * setUserVisibleHint ran earlier. setEpgHigh compares each begin time with server time in whole
 * minutes, posting an immediate message for the current program and delayed ones for upcoming
 * programs. The main-thread handler stores each position in highPos, scrolls to it and refreshes
 * the list, and onDestroy drops pending messages.
 */
package com.selvezo.cctvpoint.ui.live.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewType;
import com.selvezo.cctvpoint.ui.live.module.LiveVideoEntity;
import com.selvezo.cctvpoint.ui.live.view.adapter.LiveProgramAdapter;
import com.selvezo.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 直播视频相关节目
 */
public class LiveProgramFragment extends Fragment {

    private View mRootView;
    private LiveProgramAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private boolean mIsVisibleToUser;
    /**
     * Read by setEpgHigh for timing; mList holds the same items as adapter data.
     */
    private List<LiveVideoEntity.VideoliveBean.CwprogramBean> mEpgList;//节目单item
    /**
     * -1 means nothing is highlighted yet, and both scrollToPositionWithOffset and updateItem do
     * nothing until a message sets it.
     */
    private int highPos = -1;
    private List<BaseViewType> mList = new ArrayList<>();

    public LiveProgramFragment() {

    }

    /**
     * The list must be non-null and set before setAdapter runs, since setEpgHigh reads its size; a
     * second call replaces mEpgList but appends to mList again.
     */
    public void setDataList(List<LiveVideoEntity.VideoliveBean.CwprogramBean> list) {
        mEpgList = list;
        mList.addAll(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so inflation, adapter setup and highlight
        // timers happen once per instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_video_program, container, false);
            findView();
            if (mIsVisibleToUser) {
                setAdapter();
            }
        }

        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any call sets the flag to true, whatever its argument.
        mIsVisibleToUser = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Highlights still queued, possibly hours away, go with the fragment.
        handler.removeMessages(1);
    }

    private void findView() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);  //使recyclerview保持固定的大小,这样会提高recyclerview的性能
        // Kept in a field because the handler and scrollToPositionWithOffset scroll through it.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        setListener();
    }

    private void setListener() {

    }

    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new LiveProgramAdapter(getActivity());
            mAdapter.addData(mList);
            mRecyclerView.setAdapter(mAdapter);
            // Messages go through the main looper and are handled after this returns, by which
            // time the adapter is attached.
            setEpgHigh();
        }
    }

    /**
     * rv 调整至指定位置
     */
    public void scrollToPositionWithOffset() {
        if (highPos >= 0) mLinearLayoutManager.scrollToPositionWithOffset(highPos, 0);
    }

    /**
     * 刷新 高亮数据
     */
    private void updateItem() {
        if (highPos >= 0) {
            // Redraws every row; skipped while highPos is negative.
            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * pos 高亮
     */
    public int getHighPos() {
        return highPos;
    }

    /**
     * 设置 epg 高亮
     */
    private void setEpgHigh() {

        // Holds the previous program's gap in minutes; the start value lets the first program
        // never count as a repeat.
        long tempDelay = -1000;//延时时间
        boolean currentFound = false;
        LiveVideoEntity.VideoliveBean.CwprogramBean programBean;
        int count = mEpgList.size();
        for (int i = 0; i < count; i++) {//先找到当前节目
            programBean = mEpgList.get(i);
            // Dashes become slashes so Date(String) can parse the begin time, and dividing
            // milliseconds by 60000 gives whole minutes.
            long startTime = new Date(programBean.getBeginTime().replace("-", "/")).getTime() / (60 * 1000);
            // Both times are cut to the minute and counted in minutes, so curDelay is the gap in
            // minutes, and 0 means the program starts in the current minute.
            long curTime = TimeUtils.getServerTimeStamp(getContext()) / (60 * 1000);
            long curDelay = startTime - curTime;

            Message msg = new Message();
            msg.what = 1;

            if (curDelay == 0) { //节目刚好处于开播 但是后面还会有节目 （不存在curDelay == 0 && currentFound == true）
                msg.arg1 = i;
                handler.sendMessage(msg);
            } else if (curDelay > 0) {
                // Example with gaps -60, -10, 25, 70: the two past programs post nothing; at 25
                // the previous program (index 1) is highlighted now and index 2 is scheduled in 25
                // minutes; 70 differs from 25, so index 3 is scheduled in 70 minutes.
                if (!currentFound) {//节目没开始，向前一期节目判断
                    currentFound = true;
                    // If the very first program is still upcoming, arg1 is -1 and updateItem skips
                    // the refresh.
                    msg.arg1 = i - 1;
                    handler.sendMessage(msg);

                    //延时 延时下期直播 不需要用tempDelay
                    sendEpgDelayed(curDelay, i);

                } else {//节目没开始，向前下一期节目判断
                    // An upcoming program with the same gap as the one before, starting in the
                    // same minute, gets no timer of its own.
                    if (curDelay != tempDelay) { //间隔大差不理
                        sendEpgDelayed(curDelay, i);
                    }
                }
            } else { //节目已结束（其实这种情况是节目单最后一期）
                // A past program is highlighted only when it is the last entry, so a schedule
                // lying wholly in the past highlights its final program.
                if (i == count - 1) {
                    msg.arg1 = i;
                    handler.sendMessage(msg);
                }
            }
            tempDelay = curDelay;
        }
    }

    /**
     * Minutes become milliseconds, e.g. 25 gives 1,500,000 ms.
     */
    private void sendEpgDelayed(long delayed, int pos) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = pos;
        handler.sendMessageDelayed(msg, delayed * 60 * 1000);
    }

    /**
     * Bound to the main looper so handling touches views on the UI thread; every message uses what
     * 1, which onDestroy removes.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    highPos = msg.arg1;
                    mLinearLayoutManager.scrollToPositionWithOffset(highPos, 0);
                    updateItem();
                    break;

                default:
                    break;
            }
        }
    };
}
