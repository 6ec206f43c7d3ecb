/*
 * Runs the app's main screen: a start-up overlay, four bottom tabs, and a home page whose top tabs
 * and second-row sub-classes drive card-group requests. On create it compares the stored version
 * code with the running one. A changed version shows a guide pager; otherwise a one-second
 * start-up countdown runs, then shows the ad fetched by reqSplashData for a further countdown if
 * its image has loaded. The presenter loads the class list and hands it to showClassData, which
 * fills firstClassList and tabList; both are indexed by top-tab position and read by onTabListener
 * and reqCardGroupsData. Bottom tabs 1 to 3 swap fragments in layFrame, while tab 0 uses
 * mViewPager and the top tabs.
 */
package com.selvezo.cctvpoint.ui.main.view.activity;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.MyApplication;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseActivity;
import com.selvezo.cctvpoint.module.http.manager.CMSApiManager;
import com.selvezo.cctvpoint.module.widget.LoadStateView;
import com.selvezo.cctvpoint.module.widget.PagerSlidingTabStrip;
import com.selvezo.cctvpoint.module.widget.ScrollableViewPager;
import com.selvezo.cctvpoint.ui.cardgroups.view.fragment.CardGroupsFragment;
import com.selvezo.cctvpoint.ui.live.view.fragment.LiveFragment;
import com.selvezo.cctvpoint.ui.main.contract.MainContract;
import com.selvezo.cctvpoint.ui.main.model.NavEntity;
import com.selvezo.cctvpoint.ui.main.model.SplashEntity;
import com.selvezo.cctvpoint.ui.main.model.data.MainRepository;
import com.selvezo.cctvpoint.ui.main.model.data.local.MainLocalDataSource;
import com.selvezo.cctvpoint.ui.main.model.data.remote.MainRemoteDataSource;
import com.selvezo.cctvpoint.ui.main.presenter.MainPresenter;
import com.selvezo.cctvpoint.ui.main.view.adapter.IndexTopNavAdapter;
import com.selvezo.cctvpoint.ui.main.view.adapter.IndexTopNavVo;
import com.selvezo.cctvpoint.ui.my.fragment.MyFragment;
import com.selvezo.cctvpoint.utils.Forward;
import com.selvezo.cctvpoint.utils.Video;
import com.selvezo.utils.AppUtils;
import com.selvezo.utils.DensityUtils;
import com.selvezo.utils.LoadImageUtils;
import com.selvezo.utils.LogUtils;
import com.selvezo.utils.NetUtils;
import com.selvezo.utils.SPUtils;
import com.selvezo.utils.TimeUtils;
import com.selvezo.utils.VersionUtils;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener, MainContract.View {

    @BindView(R.id.top_tab)
    PagerSlidingTabStrip mTopTab;
    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar mBottomNavigationBar;
    @BindView(R.id.viewpager)
    ScrollableViewPager mViewPager;
    @BindView(R.id.second_class_layout_hs)
    HorizontalScrollView secondClassLayoutHS;
    @BindView(R.id.second_class_layout)
    LinearLayout secondClassLayout;
    @BindView(R.id.index_top_nav_layout)
    LinearLayout mTopNav;
    @BindView(R.id.index_top_class_layout)
    LinearLayout mTopClass;
    /**
     * Shows loading, no-data and no-network states over mViewPager; tapping it reloads the class
     * data.
     */
    @BindView(R.id.state_layout)
    LoadStateView state_layout;
    /**
     * Guide pager, given an adapter and shown by initSplash only when the stored version code
     * differs from the running one.
     */
    @BindView(R.id.guide_view)
    ViewPager viewpager;
    @BindView(R.id.startup_bottom_layout)
    RelativeLayout bottomLayout;
    /**
     * Ad image; its tag becomes non-null only once an ad bitmap has loaded, and startupImgRun
     * reads that tag to decide whether to show the ad.
     */
    @BindView(R.id.startup_splash)
    ImageView splashImg;
    @BindView(R.id.startup_img)
    ImageView startupImg;
    /**
     * Parent of the start-up overlay; each start-up path (countdown, skip, guide finish) ends by
     * hiding it.
     */
    @BindView(R.id.splash_parent)
    RelativeLayout splashParent;
    /**
     * Countdown label of the ad; tapping it skips the rest of the ad.
     */
    @BindView(R.id.time)
    TextView timeView;

    private List<NavEntity.NavBean> firstClassList;//栏目数据集合，每一项为一个栏目,包含首页
    /**
     * Tab models from showClassData, index-aligned with firstClassList; each supplies the
     * CardGroupsFragment that reqCardGroupsData asks for data.
     */
    private List<IndexTopNavVo> tabList;

    /**
     * Fragments for the bottom tabs, indexed by tab position; slot 0 is null because the home tab
     * uses mViewPager, so every access either checks position > 0 or uses a fixed index.
     */
    private ArrayList<Fragment> mFragments;

    /**
     * Sub-class label currently drawn red; reset to the first label each time the row is rebuilt,
     * and swapped on each accepted click.
     */
    private TextView upSelectedSubClassView;
    /**
     * Time of the last accepted sub-class click, used to drop clicks that come within 500 ms of
     * it.
     */
    private long subClassClickLastTime;
    private MainContract.Presenter mPresenter;
    //上次点击时间戳
    private List<Long> indexDoubleClick = new ArrayList<>();

    /**
     * Reselect times for the discover tab, at most two at once; see onTabReselected.
     */
    private List<Long> findDoubleClick = new ArrayList<>();

    /**
     * Reselect times for the live tab, at most two at once.
     */
    private List<Long> liveDoubleClick = new ArrayList<>();
    //控制返回true时候,不会走子条目的点击事件
    private GestureDetector gestureDetector;
    //控制引导页属性  当前的页面
    private int currentPage;
    //记录上一次的版本号
    private int oldVerCode;
    //记录当前最新的版本号
    private int curVerCode;

    /**
     * Order matters: views must be bound before initSplash decides on the guide, and the guide
     * visibility set there chooses between the start-up countdown and an immediate update check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);

            ButterKnife.bind(this);

            initSplash();
            reqSplashData();

            // The startup countdown starts right after the ad request is sent, so the ad has about
            // one second to load. Under the guide it does not run: the update check runs at once.
            if (viewpager.getVisibility() != View.VISIBLE) {
                handler.post(startupImgRun);
            } else {
                VersionUtils.getInstance(this).checkUpdate();
            }

            setNavStyle();
            setListener();
            initBottomNavigationBar();
            mFragments = getFragments();

            setDefaultFragment();
            // Create the presenter
            mPresenter = new MainPresenter(MainRepository.getInstance(MainRemoteDataSource.getInstance(),
                    MainLocalDataSource.getInstance(this)), this);

            mPresenter.loadClassData();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Calls Video.releaseAllVideo each time the activity returns from the stopped state.
        Video.releaseAllVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setImgCenterCrop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared while this activity is paused; onResume rebuilds it from mIfcut.
        C.CardType.IMG_CENTER_CROP = false;
    }

    private void initSplash() {
        //获取上次的版本号
        oldVerCode = (int) SPUtils.get(VERSION_CODE, oldVerCode);
        curVerCode = AppUtils.getAppVersionCode();
        // First run or a new version: the guide covers the start-up picture and the ad.
        if (curVerCode != oldVerCode) {
            // The new version code is not saved here; only the last-page tap or MyGestureDetector
            // saves it, so a guide left unfinished shows again on the next launch.
            viewpager.setAdapter(new MainAdapter());
            viewpager.setVisibility(View.VISIBLE);
        }
        // Created here so dispatchTouchEvent can pass every touch through MyGestureDetector.
        gestureDetector = new GestureDetector(this, new MyGestureDetector());
    }

    //导航布局状态
    private int curNavIndex;

    private boolean findTabClick;

    /**
     * 显示加载
     */
    private void showLoading() {
        state_layout.showLoading();
        mViewPager.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示无数据
     */
    private void showNoData() {
        state_layout.setTipsText("暂无数据");
        state_layout.showTipsLayoutWithoutImg(false);
        mViewPager.setVisibility(View.INVISIBLE);
    }

    private void hideStateView() {
        state_layout.hideTipsLayout();
        mViewPager.setVisibility(View.VISIBLE);
    }

    /**
     * 显示无网情况
     */
    private void showNoNetwork() {
        if (NetUtils.isNetworkConnected()){
            showNoData();
        } else {
            if (!TextUtils.isEmpty(state_layout.getTipsText()))
                state_layout.setTipsText("您的网络不给力，请点击重试");
            if (state_layout.hadSettedImg())
                state_layout.setTipsImg(R.mipmap.no_network);
            state_layout.showTipsLayout(true);
            mViewPager.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // Tapping the state view retries the class load through the presenter.
        state_layout.setOnStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadClassData();
            }
        });

        mBottomNavigationBar.setTabSelectedListener(this);
        mTopTab.setOnTabListener(onTabListener);
        // Skip button: onClickTime makes the next splashRun take its finish branch, and removing
        // the pending tick first keeps that branch, with its update check, from running twice.
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTime = true;
                handler.removeCallbacks(splashRun);
                handler.post(splashRun);
            }
        });

        // currentPage tracks the guide page so MyGestureDetector dismisses the guide only from the
        // last one.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 初始化底部导航栏
     */
    private void initBottomNavigationBar() {
        //设置底部导航栏4个item
        mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        mBottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        // The item order defines tab positions 0 to 3 (home, live, discover, my) used by
        // setTopNav, onTabSelected, onTabReselected and mFragments.
        mBottomNavigationBar
                .addItem(new BottomNavigationItem(R.mipmap.home_red, "首页").setInactiveIconResource(R.mipmap.home))
                .addItem(new BottomNavigationItem(R.mipmap.live_red, "直播").setInactiveIconResource(R.mipmap.live))
                .addItem(new BottomNavigationItem(R.mipmap.found_red, "发现").setInactiveIconResource(R.mipmap.found))
                .addItem(new BottomNavigationItem(R.mipmap.my_red, "我的").setInactiveIconResource(R.mipmap.my))
                .setActiveColor(R.color.colorPrimary)
                .setInActiveColor(R.color.colorPrimary)
                .setBarBackgroundColor(android.R.color.transparent)
                .setFirstSelectedPosition(0)
                .initialise();
    }

    /**
     * 初始化底部按钮对应的fragment，首页位置为空
     */
    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Slot 0 stays null so list indices match bottom tab positions; the tab callbacks never
        // read it.
        fragments.add(null);
        fragments.add(LiveFragment.newInstance());
        fragments.add(CardGroupsFragment.newInstance("FAXIAN", true, "index"));
        fragments.add(MyFragment.newInstance());
        return fragments;
    }

    /**
     * 设置开始时的fragment
     */
    private void setDefaultFragment() {
        //设置默认添加导航栏
        setTopNav(0);
    }

    private int mIfcut;//0,图片缩放显示全屏   1,图片缩放为非全屏截取

    /**
     * 设置不同的图片缩放模式
     */
    private void setImgCenterCrop() {
        // mIfcut 1 turns center-crop on; any other value, including 0, turns it off.
        if (mIfcut == 1) {
            C.CardType.IMG_CENTER_CROP = true;
        } else {
            C.CardType.IMG_CENTER_CROP = false;
        }
        LogUtils.i("图像缩放模式CenterCrop：" + C.CardType.IMG_CENTER_CROP);
    }


    /**
     * 设置二级栏目子分类的点击事件
     *
     * @param subClass
     * @param index
     * @param count
     */
    private void setSubClass(final NavEntity.NavBean.SubnavBean subClass, final int
            index, int count, final int fisrtClassIndex) {
        // Each sub-class becomes a TextView appended to secondClassLayout; the first one is drawn
        // red and recorded as selected.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final TextView subClassView = new TextView(this);
        subClassView.setText(subClass.getTitle());
        subClassView.setTextSize(16);
        subClassView.setGravity(Gravity.CENTER_VERTICAL);
        if (index == 0) {
            upSelectedSubClassView = subClassView;
            subClassView.setTextColor(ContextCompat.getColor(this, R.color.text_red));
        } else {
            subClassView.setTextColor(ContextCompat.getColor(this, R.color.text_black_2));
        }
        // Every label but the last gets 80 px of right padding as spacing.
        if (index < count - 1)
            subClassView.setPadding(0, 0, 80, 0);
        subClassView.setLayoutParams(params);
        secondClassLayout.addView(subClassView);
        subClassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within 500 ms of the last accepted one are dropped, so a rapid double tap
                // sends one request.
                if ((System.currentTimeMillis() - subClassClickLastTime) < 500) {
                    return;
                }
                subClassClickLastTime = System.currentTimeMillis();

                // The sub-class's own ifcut replaces the top class's for the crop mode.
                mIfcut = subClass.getIfcut();
                setImgCenterCrop();
                upSelectedSubClassView.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.text_black_2));
                subClassView.setTextColor(ContextCompat.getColor(MainActivity.this, R.color
                        .text_red));
                upSelectedSubClassView = subClassView;
                // Centres the tapped label: its centre x minus half the scroll view's width. A
                // label at x 300 that is 100 wide, in a view 400 wide, has centre 350, so the row
                // scrolls to 150.
                int scrollViewWidth = secondClassLayoutHS.getWidth();
                int rb_px = (int) subClassView.getX() + subClassView.getWidth() / 2;
                secondClassLayoutHS.scrollTo(rb_px - scrollViewWidth / 2, 0);
                // The request goes to the fragment of the owning top tab, with the sub-class id as
                // class id.
                reqCardGroupsData(fisrtClassIndex, subClass.getId());
            }
        });
    }

    /**
     * 设置二级导航栏
     */
    private void setTopNav(int index) {
        // Home shows mTopClass and hides mTopNav; positions 1 to 3 set the title and swap the two;
        // any other value changes nothing.
        switch (index) {
            case 0:
                mTopNav.setVisibility(View.GONE);
                mTopClass.setVisibility(View.VISIBLE);
                break;
            case 1:
                setTitle("直播");
                mTopNav.setVisibility(View.VISIBLE);
                mTopClass.setVisibility(View.GONE);
                break;
            case 2:
                setTitle("发现");
                mTopNav.setVisibility(View.VISIBLE);
                mTopClass.setVisibility(View.GONE);
                break;
            case 3:
                setTitle("我的");
                mTopNav.setVisibility(View.VISIBLE);
                mTopClass.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onTabSelected(int position) {
        // Position 0 only updates the top bars; for 1 to 3 the fragment is shown if already added,
        // otherwise added to layFrame, and commitNow applies it before returning so isAdded is
        // current on the next switch.
        setTopNav(position);
        if (mFragments != null) {
            if (position > 0 && position < mFragments.size()) {
                FragmentManager fm = this.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment = mFragments.get(position);
                fragment.setUserVisibleHint(true);
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(R.id.layFrame, fragment);
                }
                ft.commitNow();
                if (position == 2 && !findTabClick) {//发现页在第一次切过去的时候需要加载网络请求
                    // findTabClick makes this first-visit load run once; later refreshes come from
                    // double-tapping the tab in onTabReselected.
                    findTabClick = true;
                    reqCardGroupsData(-1, "FAXIAN");
                }
            }
        }
    }

    @Override
    public void onTabUnselected(int position) {
        // Hides the leaving fragment and clears its visible hint; position 0 has no fragment and
        // is skipped.
        if (mFragments != null) {
            if (position > 0 && position < mFragments.size()) {
                FragmentManager fm = this.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment = mFragments.get(position);
                fragment.setUserVisibleHint(false);
                ft.hide(fragment);
                ft.commitNow();
            }
        }
    }

    @Override
    public void onTabReselected(int position) {
        // The crop flag is cleared first; only the home branch sets it again from mIfcut.
        C.CardType.IMG_CENTER_CROP = false;
        switch (position) {
            case 3:
                break;
            case 1:
                //直播栏目双击刷新
                liveDoubleClick.add(System.currentTimeMillis());
                // Each list holds at most two reselect times. If the second is within
                // C.DOUBLE_CLICK_INTERVAL_TIME of the first, the list is cleared and the tab
                // refreshes; otherwise the older time is dropped, so the next tap is compared with
                // the newer one.
                if (liveDoubleClick.size() == 2) {
                    if ((liveDoubleClick.get(liveDoubleClick.size() - 1)) - liveDoubleClick.get
                            (0) <= C.DOUBLE_CLICK_INTERVAL_TIME) {
                        liveDoubleClick.clear();
                        if (mFragments != null && !mFragments.isEmpty()) {
                            // Slot 1 of mFragments is always the LiveFragment created in
                            // getFragments.
                            LiveFragment liveListFragment =
                                    (LiveFragment) mFragments.get(1);
                            liveListFragment.reqLiveList();
                        }
                    } else {
                        liveDoubleClick.remove(0);
                    }
                }
                break;
            case 2:
                //发现栏目双击刷新
                findDoubleClick.add(System.currentTimeMillis());
                if (findDoubleClick.size() == 2) {
                    if ((findDoubleClick.get(findDoubleClick.size() - 1)) - findDoubleClick.get
                            (0) <= C.DOUBLE_CLICK_INTERVAL_TIME) {
                        findDoubleClick.clear();
                        reqCardGroupsData(-1, "FAXIAN");
                    } else {
                        findDoubleClick.remove(0);
                    }
                }
                break;
            case 0:
                setImgCenterCrop();
                //首页
                //次页面栏目双击刷新
                indexDoubleClick.add(System.currentTimeMillis());
                if (indexDoubleClick.size() == 2) {
                    if ((indexDoubleClick.get(indexDoubleClick.size() - 1)) - indexDoubleClick.get
                            (0) <= C.DOUBLE_CLICK_INTERVAL_TIME) {
                        indexDoubleClick.clear();
                        // Refreshes the currently selected top tab, with class id "0".
                        reqCardGroupsData(curNavIndex, "0");
                    } else {
                        indexDoubleClick.remove(0);
                    }
                }
                break;
        }
    }

    /**
     * Runs when a top tab becomes current; firstClassList must already be set by showClassData,
     * since it is indexed by position.
     */
    private PagerSlidingTabStrip.OnTabListener onTabListener = new PagerSlidingTabStrip.OnTabListener() {
        @Override
        public void onCurrentItem(int position, View tab) {
            curNavIndex = position;
            NavEntity.NavBean navBean = firstClassList.get(position);
            // The top class's ifcut is applied first, then replaced by the first sub-class's if
            // there is one.
            mIfcut = navBean.getIfcut();
            setImgCenterCrop();
            secondClassLayoutHS.scrollTo(0, 0);
            // The second row is rebuilt from scratch for the chosen top class, and the scroll is
            // reset to its start.
            secondClassLayout.removeAllViews();
            List<NavEntity.NavBean.SubnavBean> subnavList = navBean.getSubnav();
            if (null != subnavList) {
                int count = subnavList.size();
                if (count < 1) {
                    secondClassLayout.setVisibility(View.GONE);
                } else {
                    secondClassLayout.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < count; i++) {
                    NavEntity.NavBean.SubnavBean subClass = subnavList.get(i);
                    if (i == 0) {
                        mIfcut = subClass.getIfcut();
                        setImgCenterCrop();
                    }
                    setSubClass(subClass, i, count, position);
                }
            } else {
                secondClassLayout.setVisibility(View.GONE);
            }
            // Tabs after the first request their data 100 ms later through mHandler with a null
            // class id; tab 0 sends no request from here.
            if (position > 0) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                mHandler.sendMessageDelayed(msg, 100);
            }
        }
    };

    /**
     * Main-thread handler for the delayed tab requests; message 1 carries the tab position in
     * arg1.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    reqCardGroupsData(msg.arg1, null);
                    break;
            }
        }
    };


    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        // checkNotNull throws NullPointerException on a null presenter.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void runInfo(int what, Object object) {
        // Maps presenter status codes onto the state views; any other code is ignored.
        switch (what) {
            case C.RunInfo.NO_NETWORK:
                showNoNetwork();
                break;
            case C.RunInfo.NO_DATA:
                showNoData();
                break;
            case C.RunInfo.LOADING:
                showLoading();
                break;
        }
    }

    @Override
    public void showClassData(@NonNull List<IndexTopNavVo> tab, @NonNull List<NavEntity.NavBean> classData) {
        // Both lists share top-tab indexing; swiping is disabled so only the tab strip changes
        // pages.
        hideStateView();
        firstClassList = classData;
        tabList = tab;
        mViewPager.setScrollable(false);//禁止左右滑动切换页面
        mViewPager.setAdapter(new IndexTopNavAdapter(getSupportFragmentManager(), tab));
        mTopTab.setViewPager(mViewPager);
    }

    /**
     * 请求首页卡片组数据接口
     */
    private void reqCardGroupsData(int position, String class_id) {
        if (position == -1 || (tabList != null && position < tabList.size())) {
            // -1 addresses the discover fragment in mFragments, not a top tab, so it is sent
            // before class data has arrived too. Any other negative position throws.
            if (position == -1) {
                ((CardGroupsFragment) mFragments.get(2)).requestData(class_id);
            } else {
                ((CardGroupsFragment) tabList.get(position).getFragment()).requestData
                        (class_id);
            }
        } else {
            // Reached when class data has not arrived yet or the position is past the last tab.
            LogUtils.i("导航集合可能为空，或者position不对：" + tabList + " ｜|" + position);
        }
    }

    /**
     * 设置导航样式
     */
    private void setNavStyle() {
        // Styles the top tab strip: text size from dimens, a 3 dp indicator, 8 dp side padding, no
        // underline, and transparent dividers and background.
        mTopTab.setTextColorResource(R.color.index_top_nav_class_text);
        mTopTab.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_18));
        mTopTab.setIndicatorHeight(DensityUtils.dpToPx(3));
        mTopTab.setIndicatorColorResource(R.color.index_top_nav_class_text_selected);
        mTopTab.setUnderlineHeight(0);
        mTopTab.setTabPaddingLeftRight(DensityUtils.dpToPx(8));
        mTopTab.setDividerColorResource(android.R.color.transparent);
        mTopTab.setTypeface(null, Typeface.NORMAL);
        mTopTab.setTabBackground(android.R.color.transparent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().exit();
        if (null != splashSubscription) {
            // Unsubscribing drops the ad response if it is still pending, so loadSuccessData does
            // not run after destroy.
            splashSubscription.unsubscribe();
        }
        // The start-up and ad countdowns and the delayed tab requests end with the activity.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    private void hideSplashView() {
        splashParent.setVisibility(View.GONE);
    }

    /**
     * Ad countdown length in seconds, loaded into time by startupImgRun when the ad image is
     * ready.
     */
    private static final int duration = 4;
    /**
     * Set by the skip button; makes splashRun finish on its next run.
     */
    private boolean onClickTime;
    /**
     * Shared countdown: starts at 1 for the start-up image, then is set to duration for the ad, or
     * left at 0 so the overlay closes at once.
     */
    private int time = 1;
    /**
     * Runs the start-up and ad countdowns on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ad request, kept so onDestroy can unsubscribe it.
     */
    private Subscription splashSubscription;

    //广告页请求
    private void reqSplashData() {
        CMSApiManager manager = new CMSApiManager();
        // Errors are ignored, so a failed request leaves splashImg without a tag and the ad is
        // skipped.
        splashSubscription = manager.getSplash().subscribe(new Subscriber<SplashEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SplashEntity splashEntity) {
                //	1:查询成功
                String succeed = splashEntity.getSucceed() + "";
                //成功
                if ("1".equals(succeed)) {
                    loadSuccessData(splashEntity);
                }
            }
        });
    }

    private void loadSuccessData(SplashEntity splashEntity) {
        List<SplashEntity.SplashesBean> splashList = splashEntity.getSplashes();
        // The first splash whose time window contains the server time is used, and the loop stops
        // there even if that entry has no image.
        for (int i = 0; i < splashList.size(); i++) {
            SplashEntity.SplashesBean entity = splashList.get(i);
            // Drops the zone after '+', trims, and turns dashes into slashes, so yyyy-MM-dd
            // HH:mm:ss+zone becomes yyyy/MM/dd HH:mm:ss, the form parsed by the Date(String)
            // constructor below.
            String startTime = entity.getStart_at().split("\\+")[0].trim().replace("-", "/");
            String endTime = entity.getEnd_at().split("\\+")[0].trim().replace("-", "/");
            long curTime = TimeUtils.getServerTimeStamp();
            // Both bounds of the window are inclusive.
            if (curTime >= new Date(startTime).getTime() && curTime <= new Date(endTime).getTime()) {

                String url = entity.getUrl();
                String image = entity.getImage();
                if (!TextUtils.isEmpty(image)) {
                    // The bitmap is shown and the view tagged on success; startupImgRun shows the
                    // ad only if this happens before its countdown ends.
                    LoadImageUtils.loadImage(this, image, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            splashImg.setImageBitmap(resource);
                            //设置一个是否加载成功的标记
                            splashImg.setTag("succeed");
                        }
                    });
                    if (!TextUtils.isEmpty(url)) {
                        splashImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The countdown is cancelled, so the overlay stays and no update
                                // check runs from it after the link opens.
                                handler.removeCallbacks(splashRun);
                                Forward.startActivity(url, null, MainActivity.this, null);
                            }
                        });
                    }
                }
                break;
            }
        }
    }

    /**
     * Each tick shows time - 1 and decrements; once time drops below 1 the next run is posted at
     * once and takes the finish branch. With duration 4 the label reads 3, 2, 1 a second apart,
     * then 0 briefly before the overlay hides, so the ad stays about three seconds. The finish
     * branch, also reached at once when time is 0 or skip was tapped, disables the ad, hides the
     * overlay and checks for updates.
     */
    private Runnable splashRun = new Runnable() {
        @Override
        public void run() {
            if (time != 0 && !onClickTime) {
                timeView.setText((time - 1) + " 跳过");
                time--;
                if (time < 1) {
                    handler.post(splashRun);
                } else {
                    handler.postDelayed(splashRun, 1000);
                }
            } else {
                splashImg.setEnabled(false);
                splashParent.setVisibility(View.GONE);
                VersionUtils.getInstance(MainActivity.this).checkUpdate();
            }
        }
    };
    //启动图倒计时结束后，切换到广告页
    private Runnable startupImgRun = new Runnable() {
        @Override
        public void run() {
            // Posted once from onCreate with time at 1: the first run decrements it to 0 and waits
            // a second, and the second run decides. A loaded ad replaces the start-up image and
            // gets its countdown; otherwise time stays 0 and splashRun finishes at once.
            if (time == 0) {
                //判断splashImg是否加载成功,成功就显示广告页
                if (splashImg.getTag() != null) {
                    //设置广告页时间
                    time = duration;
                    splashImg.setVisibility(View.VISIBLE);
                    timeView.setVisibility(View.VISIBLE);
                    startupImg.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    time = 0;
                }
                handler.post(splashRun);
            } else {
                time--;
                handler.postDelayed(startupImgRun, 1000);
            }
        }
    };


    /**
     * 手势识别成功时取消本次触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev)) {
            // When onFling consumes the swipe, the event becomes ACTION_CANCEL, so views below get
            // a cancel instead of a release and fire no click.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Preferences key for the version code whose guide was last finished.
     */
    private final String VERSION_CODE = "VERSION_CODE";

    //广告页自定义手势监听器
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        //向左滑动去除的操作
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Fires only on the last guide page, while the guide shows, and for a leftward swipe,
            // where the start x is greater than the end x.
            if (splashParent.getVisibility() == View.VISIBLE && currentPage == imgUrl.length - 1 && e1.getX() - e2.getX() > 0) {
                // Saving the running version stops the guide from showing again until the version
                // changes.
                SPUtils.put(VERSION_CODE, curVerCode);
                hideSplashView();
                return true;
            }
            return false;
        }
    }

    /**
     * Guide images by page; their count sets the guide length, and imgs needs a fallback at each
     * index.
     */
    private String[] imgUrl = {"http://images.example/download/image/guide-1.png",
            "http://images.example/download/image/guide-2.png",
            "http://images.example/download/image/guide-3.png",
            "http://images.example/download/image/guide-4.png"};


    /**
     * Local fallback images, indexed like imgUrl, shown while loading, on failure and when the
     * load is cleared.
     */
    private int imgs[] = {R.mipmap.kai1, R.mipmap.kai2, R.mipmap.kai3, R.mipmap.kai4};

    /**
     * Builds one full-size ImageView per guide page, loading the remote image over its local
     * fallback.
     */
    private class MainAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrl.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView img = new ImageView(MainActivity.this);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            LoadImageUtils.loadImage(MainActivity.this, imgUrl[position], new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable placeholder) {
                    super.onLoadCleared(placeholder);
                    //设置默认图片
                    img.setImageDrawable(getResources().getDrawable(imgs[position]));
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    //设置默认图片
                    img.setImageDrawable(getResources().getDrawable(imgs[position]));

                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    //加载失败设置默认图片
                    img.setImageDrawable(getResources().getDrawable(imgs[position]));

                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    //加载成功
                    img.setImageBitmap(resource);
                }
            });
            container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Only the last page gets a tap that saves the version and hides the overlay, the same
            // effect as the leftward fling in MyGestureDetector.
            if (position == imgUrl.length - 1) {
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPUtils.put(VERSION_CODE, curVerCode);
                        hideSplashView();
                    }
                });
            }
            return img;
        }
    }
}
