/*
 * Shows the live schedule for one of five days, from two days before today to two days after,
 * picked from a row of date cells. Each pick recolors the cells, stores the choice in curChoice
 * and calls reqLiveList. reqLiveList reads the chosen cell's tag as the request date and
 * subscribes to CMSApiManager.getLiveList. Loading, empty and no-network states are drawn by the
 * hosting MainActivity, whose retry click also calls reqLiveList. Results fill a LiveListAdapter,
 * and the list then scrolls to the first live item, or failing that the first not-started one.
 */
package com.selvezo.cctvpoint.ui.live.view.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewType;
import com.selvezo.cctvpoint.module.http.manager.CMSApiManager;
import com.selvezo.cctvpoint.ui.live.module.LiveListEntity;
import com.selvezo.cctvpoint.ui.live.view.adapter.LiveListAdapter;
import com.selvezo.cctvpoint.ui.main.view.activity.MainActivity;
import com.selvezo.utils.LogUtils;
import com.selvezo.utils.NetUtils;
import com.selvezo.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class LiveFragment extends Fragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.live_date_one)
    RelativeLayout liveDateOne;
    @BindView(R.id.live_date_two)
    RelativeLayout liveDateTwo;
    @BindView(R.id.live_date_three)
    RelativeLayout liveDateThree;
    @BindView(R.id.live_date_four)
    RelativeLayout liveDateFour;
    @BindView(R.id.live_date_five)
    RelativeLayout liveDateFive;
    @BindView(R.id.live_top_one)
    TextView liveTopOne;
    @BindView(R.id.live_top_two)
    TextView liveTopTwo;
    @BindView(R.id.live_top_three)
    TextView liveTopThree;
    @BindView(R.id.live_top_four)
    TextView liveTopFour;
    @BindView(R.id.live_top_five)
    TextView liveTopFive;
    @BindView(R.id.live_bottom_one)
    TextView liveBottomOne;
    @BindView(R.id.live_bottom_two)
    TextView liveBottomTwo;
    @BindView(R.id.live_bottom_three)
    TextView liveBottomThree;
    @BindView(R.id.live_bottom_four)
    TextView liveBottomFour;
    @BindView(R.id.live_bottom_five)
    TextView liveBottomFive;
    @BindView(R.id.rg_date)
    LinearLayout rgDate;

    private MainActivity activity;
    private LiveListAdapter adapter;
    private Subscription mSubscription;
    private List<BaseViewType> list = new ArrayList<>();
    private View.OnClickListener clickListener;

    private List<LiveListEntity.VideolivelistBean> videoList;
    private int visiblePosition;

    /**
     * The selected cell, numbered 1 to 5 from left to right; 3 is today and is the starting
     * choice.
     */
    private int curChoice = 3;

    /**
     * Filled by initColor and zero until then, so the choice methods must run after it.
     */
    private int red, white, black, gray;

    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("onCreate...");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i("onCreateView...");
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        ButterKnife.bind(this, view);
        // The host must be a MainActivity, since the state views and the retry listener all go
        // through it.
        activity = (MainActivity) getContext();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. The colors must exist before choiceThree paints the cells. initDate must
        // set the tags before getDate reads them. initViews must create the adapter before data
        // arrives.
        initColor();
        choiceThree();
        initDate();
        initViews();
        reqLiveList();
    }

    private void initViews() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reqLiveList();
            }
        };
        // Clicking the state view retries the request for the day currently chosen.
        activity.setOnStateViewClickListener(clickListener);
        adapter = new LiveListAdapter(getActivity());
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);
    }

    private void showLoadingView() {
        activity.showLoadingView();
        rv.setVisibility(View.GONE);
    }

    private void initColor(){
        Resources r = getResources();
        red = r.getColor(R.color.text_red);
        white = r.getColor(R.color.white);
        // The field named black holds text_black_input and gray holds text_black. Unselected cells
        // use black for the date and gray for the weekday.
        black = r.getColor(R.color.text_black_input);
        gray = r.getColor(R.color.text_black);
    }

    private void showNoNetworkView() {
        // A failure while the device is online is shown as an empty list, not as the no-network
        // view.
        if (NetUtils.isNetworkConnected()) {
            showNullView();
        } else {
            activity.showNoNetworkView();
            rv.setVisibility(View.GONE);
        }
    }

    private void showNullView() {
        activity.showNoDataView();
        rv.setVisibility(View.GONE);
    }

    private void hideStateView() {
        activity.hideTipsLayout();
        rv.setVisibility(View.VISIBLE);
    }

    /**
     * Maps curChoice to the tag initDate put on that cell; any value other than 1, 2, 4 or 5 falls
     * back to today's cell. Concatenating with "" turns a missing tag into the text "null".
     */
    private String getDate() {
        String s;
        switch (curChoice) {
            case 1:
                s = "" + liveTopOne.getTag();
                break;
            case 2:
                s = "" + liveTopTwo.getTag();
                break;
            case 4:
                s = "" + liveTopFour.getTag();
                break;
            case 5:
                s = "" + liveTopFive.getTag();
                break;
            default:
                s = "" + liveTopThree.getTag();
        }
        return s;
    }

    public void reqLiveList() {
        CMSApiManager manager = new CMSApiManager();
        // Each call cancels the request still running before it replaces mSubscription, so an
        // earlier day's late answer never fills the list; onDestroyView cancels the latest.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = manager.getLiveList(getDate()).subscribe(new Subscriber<LiveListEntity>() {
            // The loading view appears when the subscription starts; onError or onNext then
            // replaces it.
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Every error goes through showNoNetworkView, which shows the empty view instead
                // when the network is up.
                showNoNetworkView();
            }

            @Override
            public void onNext(LiveListEntity liveListEntity) {
                hideStateView();
                loadDataOnNext(liveListEntity);
            }
        });
    }

    /**
     * The first visible hint is let through untouched. Later ones rebind every row, so booking
     * state, which is read from Order at bind time, catches up with changes made elsewhere.
     */
    boolean isFristIn = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFristIn) {
                isFristIn = false;
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    private void loadDataOnNext(LiveListEntity liveListEntity) {
        // Clearing first means a failed or empty answer leaves no rows from the previously shown
        // day.
        list.clear();
        adapter.clean();
        // A null body or a succeed value other than 1 takes the same path as a request error.
        if (liveListEntity == null || liveListEntity.getSucceed() != 1) {
            showNoNetworkView();
            return;
        }
        videoList = liveListEntity.getVideolivelist();

        if (videoList == null || videoList.isEmpty()) {
            showNullView();
        } else {
            hideStateView();
            // list is reused between loads and handed to the adapter as BaseViewType items.
            list.addAll(videoList);
            adapter.addData(list);
            adapter.notifyDataSetChanged();
            // Live items take priority over upcoming ones. For styles ended, ended, live, not
            // started, the list scrolls to index 2. With no match of either kind, no scroll is
            // made.
            if (findFirstSelectPostionFromStyle("正在直播")) {
                rv.scrollToPosition(visiblePosition);
            } else if (findFirstSelectPostionFromStyle("未开始")) {
                rv.scrollToPosition(visiblePosition);
            }
        }
    }

    private void initDate() {
        // Index 0 of getDayDate is the cell's visible text, and index 1 is its tag, the date
        // string getDate sends. Offsets run from -2 to 2, left to right.
        liveTopOne.setText(TimeUtils.getDayDate(-2)[0]);
        liveTopTwo.setText(TimeUtils.getDayDate(-1)[0]);
        liveTopThree.setText(TimeUtils.getDayDate(0)[0]);
        liveTopFour.setText(TimeUtils.getDayDate(1)[0]);
        liveTopFive.setText(TimeUtils.getDayDate(2)[0]);
        liveTopOne.setTag(TimeUtils.getDayDate(-2)[1]);
        liveTopTwo.setTag(TimeUtils.getDayDate(-1)[1]);
        liveTopThree.setTag(TimeUtils.getDayDate(0)[1]);
        liveTopFour.setTag(TimeUtils.getDayDate(1)[1]);
        liveTopFive.setTag(TimeUtils.getDayDate(2)[1]);

        // The weekday labels use the same offsets as the dates above.
        liveBottomOne.setText(TimeUtils.getWeek(-2));
        liveBottomTwo.setText(TimeUtils.getWeek(-1));
        liveBottomThree.setText(TimeUtils.getWeek(0));
        liveBottomFour.setText(TimeUtils.getWeek(1));
        liveBottomFive.setText(TimeUtils.getWeek(2));
    }

    /**
     * Scans from the top. On the first match it stores the index in visiblePosition and returns
     * true; otherwise it returns false and leaves visiblePosition unchanged. videoList must be
     * non-null, which loadDataOnNext ensures before calling.
     */
    private boolean findFirstSelectPostionFromStyle(String styleWord) {
        LiveListEntity.VideolivelistBean entity;
        String style;
        boolean flag = false;
        for (int i = 0; i < videoList.size(); i++) {
            entity = videoList.get(i);
            style = TimeUtils.getStyle(entity.getStarttime(), entity.getEndtime());
            if (styleWord.equals(style)) {
                flag = true;
                visiblePosition = i;
                break;
            }
        }
        return flag;
    }

    @OnClick({R.id.live_date_one, R.id.live_date_two, R.id.live_date_three, R.id.live_date_four, R.id.live_date_five})
    public void onClick(View view) {
        // Picking any cell, even the one already chosen, repaints the row and starts a new
        // request.
        switch (view.getId()) {
            case R.id.live_date_one:
                choiceOne();
                break;
            case R.id.live_date_two:
                choiceTwo();
                break;
            case R.id.live_date_three:
                choiceThree();
                break;
            case R.id.live_date_four:
                choiceFour();
                break;
            case R.id.live_date_five:
                choiceFive();
                break;
        }
        reqLiveList();
    }

    /**
     * Each choice method sets curChoice and paints all five cells. The chosen cell gets a red
     * background with white text. The other four get white backgrounds with black dates and gray
     * weekdays, so no earlier highlight survives.
     */
    private void choiceOne() {
        curChoice = 1;
        liveDateOne.setBackgroundColor(red);
        liveTopOne.setTextColor(white);
        liveBottomOne.setTextColor(white);
        liveDateTwo.setBackgroundColor(white);
        liveTopTwo.setTextColor(black);
        liveBottomTwo.setTextColor(gray);
        liveDateThree.setBackgroundColor(white);
        liveTopThree.setTextColor(black);
        liveBottomThree.setTextColor(gray);
        liveDateFour.setBackgroundColor(white);
        liveTopFour.setTextColor(black);
        liveBottomFour.setTextColor(gray);
        liveDateFive.setBackgroundColor(white);
        liveTopFive.setTextColor(black);
        liveBottomFive.setTextColor(gray);
    }

    private void choiceTwo() {
        curChoice = 2;
        liveDateTwo.setBackgroundColor(red);
        liveTopTwo.setTextColor(white);
        liveBottomTwo.setTextColor(white);
        liveDateOne.setBackgroundColor(white);
        liveTopOne.setTextColor(black);
        liveBottomOne.setTextColor(gray);
        liveDateThree.setBackgroundColor(white);
        liveTopThree.setTextColor(black);
        liveBottomThree.setTextColor(gray);
        liveDateFour.setBackgroundColor(white);
        liveTopFour.setTextColor(black);
        liveBottomFour.setTextColor(gray);
        liveDateFive.setBackgroundColor(white);
        liveTopFive.setTextColor(black);
        liveBottomFive.setTextColor(gray);
    }

    /**
     * Today's cell; onViewCreated also calls this to set the starting highlight.
     */
    private void choiceThree() {
        curChoice = 3;
        liveDateThree.setBackgroundColor(red);
        liveTopThree.setTextColor(white);
        liveBottomThree.setTextColor(white);
        liveDateOne.setBackgroundColor(white);
        liveTopOne.setTextColor(black);
        liveBottomOne.setTextColor(gray);
        liveDateTwo.setBackgroundColor(white);
        liveTopTwo.setTextColor(black);
        liveBottomTwo.setTextColor(gray);
        liveDateFour.setBackgroundColor(white);
        liveTopFour.setTextColor(black);
        liveBottomFour.setTextColor(gray);
        liveDateFive.setBackgroundColor(white);
        liveTopFive.setTextColor(black);
        liveBottomFive.setTextColor(gray);
    }

    private void choiceFour() {
        curChoice = 4;
        liveDateFour.setBackgroundColor(red);
        liveTopFour.setTextColor(white);
        liveBottomFour.setTextColor(white);
        liveDateOne.setBackgroundColor(white);
        liveTopOne.setTextColor(black);
        liveBottomOne.setTextColor(gray);
        liveDateTwo.setBackgroundColor(white);
        liveTopTwo.setTextColor(black);
        liveBottomTwo.setTextColor(gray);
        liveDateThree.setBackgroundColor(white);
        liveTopThree.setTextColor(black);
        liveBottomThree.setTextColor(gray);
        liveDateFive.setBackgroundColor(white);
        liveTopFive.setTextColor(black);
        liveBottomFive.setTextColor(gray);
    }

    /**
     * The same pattern for the last cell, two days after today.
     */
    private void choiceFive() {
        curChoice = 5;
        liveDateFive.setBackgroundColor(red);
        liveTopFive.setTextColor(white);
        liveBottomFive.setTextColor(white);
        liveDateOne.setBackgroundColor(white);
        liveTopOne.setTextColor(black);
        liveBottomOne.setTextColor(gray);
        liveDateTwo.setBackgroundColor(white);
        liveTopTwo.setTextColor(black);
        liveBottomTwo.setTextColor(gray);
        liveDateThree.setBackgroundColor(white);
        liveTopThree.setTextColor(black);
        liveBottomThree.setTextColor(gray);
        liveDateFour.setBackgroundColor(white);
        liveTopFour.setTextColor(black);
        liveBottomFour.setTextColor(gray);
    }
}
