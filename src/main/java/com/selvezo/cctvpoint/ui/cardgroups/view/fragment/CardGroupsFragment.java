/*
 * Shows a paged, pull-to-refresh list of card groups for one id, in either normal or recommend
 * mode. newInstance stores the id, mode and source as arguments, onCreate reads them and builds a
 * presenter bound to this view, and the root view is inflated once and reused. Pull-to-refresh,
 * requestData and load more set refreshMode and the page counters and ask the presenter for pages.
 * The presenter answers through runInfo for loading or error states and showCardGroupsData for
 * results, which clears the list on refresh, appends on load more, pins a leading 315 card into a
 * separate fixed list and adds an end marker.
 */
package com.selvezo.cctvpoint.ui.cardgroups.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.MyApplication;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewType;
import com.selvezo.cctvpoint.module.widget.LoadStateView;
import com.selvezo.cctvpoint.module.widget.RecyclerViewDivider;
import com.selvezo.cctvpoint.module.widget.wheelview.ScrollableLinearLayoutManager;
import com.selvezo.cctvpoint.ui.cardgroups.contract.CardGroupsContract;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.CardGroupsRepository;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.local.CardGroupsLocalDataSource;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.remote.CardGroupsRemoteDataSource;
import com.selvezo.cctvpoint.ui.cardgroups.presenter.CardGroupsPresenter;
import com.selvezo.cctvpoint.ui.cardgroups.view.adapter.CardGroupsAdapter;
import com.selvezo.cctvpoint.utils.CardGroups;
import com.selvezo.utils.LoadImageUtils;
import com.selvezo.utils.LogUtils;
import com.selvezo.utils.NetUtils;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

public class CardGroupsFragment extends Fragment implements CardGroupsContract.View,
        OnRefreshListener, OnLoadMoreListener {

    /**
     * Bundle keys shared by newInstance and onCreate; both sides must use the same constants.
     */
    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_NORMAL_DATA = "ARG_NORMAL_DATA";
    private static final String ARG_SOURCE = "ARG_SOURCE";
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private TextView recommendUpdateRowView;
    private RecyclerView mRecyclerView, mFixedRecyclerView;
    private CardGroupsAdapter mAdapter, mFixedAdapter;
    private View rootView;
    private ImageView mHeaderGif, mBottomGif;
    private ScrollableLinearLayoutManager mLinearLayoutManager;
    private LoadStateView stateView;
    /**
     * Set by showLoading and not cleared anywhere in this class, so the loading state can be shown
     * at most once per fragment instance.
     */
    boolean mShowLoading;
    private CardGroupsContract.Presenter mPresenter;
    private Context mContext = MyApplication.getInstance();
    /**
     * normalData表示请求数据类型的标准 <br/>若normalData为true，那么为普通模式 <br/>
     * 若normalData为false，那么为推荐模式
     */
    private boolean normalData = true;
    /**
     * Set by the presenter through setReqData; when true, a refresh in recommend mode also loads a
     * down-pull page.
     */
    private boolean isReqData;
    /**
     * initId keeps the id from the arguments so requestData can return to it when called with a
     * null or empty id.
     */
    private String id, initId, source;
    /**
     * Mirrors the server's paged "more" flag; it drives auto load more on scroll and decides
     * whether the end marker row is added.
     */
    private boolean isMore;
    /**
     * Both counters restart at 1 on refresh; load more advances only the counter of the current
     * mode, normal or recommend up-pull.
     */
    private int pageNoNormal = 1;
    private int pageNoUpPull = 1;
    private boolean isVisibleToUser;
    /**
     * 0 before any request, 1 after onRefresh, 2 after onLoadMore; only the value 2 counts as load
     * more.
     */
    private int refreshMode;
    /**
     * Message 1 hides the recommend-count banner; showRecommendUpdateRow posts it 1500 ms after
     * showing the banner.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    recommendUpdateRowView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    public CardGroupsFragment() {
    }

    public static CardGroupsFragment newInstance(String id, boolean normalData, String source) {
        CardGroupsFragment fragment = new CardGroupsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putBoolean(ARG_NORMAL_DATA, normalData);
        args.putString(ARG_SOURCE, source);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If there are no arguments, id, initId and source stay null and normalData keeps its default
     * of true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString(ARG_ID);
            initId = id;
            source = getArguments().getString(ARG_SOURCE);
            normalData = getArguments().getBoolean(ARG_NORMAL_DATA, normalData);
        }
        LogUtils.i(id);
        mPresenter = new CardGroupsPresenter(CardGroupsRepository.getInstance(
                CardGroupsRemoteDataSource.getInstance(),
                CardGroupsLocalDataSource.getInstance(mContext)), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view survives across view recreation; onDestroyView detaches it from its parent
        // so it can be returned again, and findView and the first request run only on the first
        // inflate.
        if (rootView == null) {
            LogUtils.i("onCreateView");
            rootView = inflater.inflate(R.layout.fragment_cardgroups_list, container, false);
            findView();
            // findView must have run first because requestData uses mSwipeToLoadLayout; the
            // request is made here only if setUserVisibleHint already marked the page visible.
            if (isVisibleToUser)
                requestData(null);
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * 查找控件
     */
    private void findView() {
        mHeaderGif = (ImageView) rootView.findViewById(R.id.header_gif);
        LoadImageUtils.loadGif(getActivity(), R.drawable.loading2, mHeaderGif);
        mBottomGif = (ImageView) rootView.findViewById(R.id.bottom_gif);
        LoadImageUtils.loadGif(getActivity(), R.drawable.loading2, mBottomGif);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        mRecyclerView.setHasFixedSize(true);
        mFixedRecyclerView = (RecyclerView) rootView.findViewById(R.id.fixedRecyclerView);
        mFixedRecyclerView.setHasFixedSize(true);
        stateView = (LoadStateView) rootView.findViewById(R.id.state_layout);
        mLinearLayoutManager = new ScrollableLinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        recommendUpdateRowView = (TextView) rootView.findViewById(R.id.recommendUpdateRow);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL));
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // Retry passes "0", which keeps the current id instead of resetting it.
        stateView.setOnStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData("0");
            }
        });
        mSwipeToLoadLayout.setRefreshCompleteDelayDuration(0);
        mSwipeToLoadLayout.setLoadMoreCompleteDelayDuration(0);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // When the list reaches the bottom while the server reports more pages, turning on the
        // layout's load-more state starts the next page without a swipe.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isSlideToBottom(recyclerView) && isMore) {
                    LogUtils.i("到底部了，且isMore为true");
                    mSwipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    private void showLoading() {
        // The loading state is skipped during load more. Once mShowLoading is set, later calls
        // return early.
        if (isLoadMore() || mShowLoading) {
            return;
        }
        mShowLoading = true;
        stateView.setVisibility(View.VISIBLE);
        stateView.showLoading();
    }

    /**
     * With a network connection a failure is shown as the no-data tip instead. The tip text is
     * replaced only when the state view already has non-empty text, and the image only when one
     * was set before.
     */
    private void showNoNetwork() {
        if (NetUtils.isNetworkConnected()) {
            showNoData();
            return;
        }
        stateView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(stateView.getTipsText())) {
            stateView.setTipsText("您的网络不给力，请点击重试");
        }
        if (stateView.hadSettedImg()) {
            stateView.setTipsImg(R.mipmap.no_network);
        }
        stateView.showTipsLayout(true);
    }

    private void showNoData() {
        stateView.setVisibility(View.VISIBLE);
        stateView.setTipsText("暂无数据");
        stateView.showTipsLayoutWithoutImg(false);
    }

    private void hideStateView() {
        stateView.setVisibility(View.GONE);
        stateView.hideTipsLayout();
    }

    /**
     * 是否滑动到底部
     * @param recyclerView
     * @return
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        return recyclerView != null && (recyclerView.computeVerticalScrollExtent() + recyclerView
                .computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange());
    }

    /**
     * 请求数据
     * @param id 请求的ID，为空时使用初始ID，为"0"时沿用当前ID
     */
    public void requestData(String id) {
        if (mPresenter == null) {
            LogUtils.i("调用了requestData方法，但mPresenter为null");
            return;
        }
        if ( !"0".equals(id) ) { // id 为0，则沿用当前ID
            if ( !Strings.isNullOrEmpty(id) ) {
                this.id = id;
            } else {
                this.id = initId;
            }
        }
        LogUtils.i("请求ID：" + this.id);
        LogUtils.i("传进来的ID：" + id);
        LogUtils.i("初始化ID：" + initId);
        if (mSwipeToLoadLayout.isRefreshing()) {
            onRefresh();
        } else {
            mSwipeToLoadLayout.setRefreshing(true);
        }
    }

    /**
     * 获取请求参数
     * @param pageNo 页码
     * @param lastId 此参数为空就行
     * @return
     */
    private String getParams(int pageNo, String lastId) {
        return CardGroups.getParams("cardgroups", id, C.Paging.PAGE_SIZE, pageNo, lastId);
    }

    @Override
    public void setPresenter(CardGroupsContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void runInfo(int type, Object object) {
        switch (type) {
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
    public void showCardGroupsData(CardGroupsEntity entity) {
        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
        List<BaseViewType> list = new ArrayList<>();
        // Any failure, including a null entity, shows the network tip with retry (no data while a
        // network is up) and turns load more off.
        if (entity != null && entity.getSucceed() == 1) {
            hideStateView(); // 隐藏重试的提示View
            list.addAll(entity.getCardgroups());
            if (entity.getPaged().getMore() == 1) {
                LogUtils.i("More为true");
                isMore = true;
                mSwipeToLoadLayout.setLoadMoreEnabled(true);
            } else { // 没有更多了
                LogUtils.i("More为false");
                isMore = false;
                mSwipeToLoadLayout.setLoadMoreEnabled(false);
            }
        } else {
            LogUtils.i("entity为null 或者 Succeed不等于1");
            showNoNetwork(); // 请求失败时显示没有网络，点击重试（有网时显示暂无数据）
            isMore = false;
            mSwipeToLoadLayout.setLoadMoreEnabled(false);
        }
        // The adapter is created lazily on the first result, so clearData does nothing until data
        // has arrived.
        if (mAdapter == null) {
            mAdapter = new CardGroupsAdapter(getActivity(), source);
            mRecyclerView.setAdapter(mAdapter);
        }

        LogUtils.i(list.size() + "条");

        //添加固定315
        addFixed315(list);

        // A refresh, or any result before the first load more, replaces the list and jumps back to
        // the top; load more keeps the old rows and appends.
        if (!isLoadMore()) {
            LogUtils.i("清空了数据");
            mAdapter.clean(); // 清空数据
            mLinearLayoutManager.scrollToPositionWithOffset(0, 0); // 滚动至刷新的位置
        }

        //过滤掉315
        filter315(list);

        mAdapter.addData(list);
        // The end marker is added only when there are no more pages and the main list has at least
        // one row; the pinned 315 card sits in the other adapter and does not count.
        if (!isMore && mAdapter.getItemCount() > 0) {
            LogUtils.i("添加没有数据的View");
            CardGroupsEntity.CardGroupsBean moreBean = new CardGroupsEntity.CardGroupsBean();
            moreBean.setStyle(C.CardStyle.NO_MORE_DATA);
            mAdapter.addData(moreBean);
        }
        mAdapter.notifyDataSetChanged();

        // After appending, the list moves one row past the first visible item.
        if (isLoadMore()) {
            mLinearLayoutManager.scrollToPositionWithOffset(mLinearLayoutManager.findFirstVisibleItemPosition() + 1, 0);
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        if (mAdapter != null) {
            mAdapter.clean();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加固定的315
     * @param list
     */
    private void addFixed315(List<BaseViewType> list) {
        if ("cardgroups".equals(source)
                && list.size() > 0 && mFixedAdapter == null
                && list.get(0).getViewType() == 315) {
            mFixedAdapter = new CardGroupsAdapter(getActivity(), source);
            mFixedRecyclerView.setAdapter(mFixedAdapter);
            mFixedAdapter.addData(list.get(0));
            mFixedAdapter.notifyDataSetChanged();
            list.remove(0);
        }
    }

    /**
     * 过滤掉新出现的315
     * @param list
     */
    private void filter315(List<BaseViewType> list) {
        if ("cardgroups".equals(source)
                && list.size() > 0
                && list.get(0).getViewType() == 315) {
            list.remove(0);
        }
    }

    @Override
    public boolean isNormalData() {
        return normalData;
    }

    @Override
    public boolean isReqData() {
        return isReqData;
    }

    @Override
    public void setReqData(boolean reqData) {
        isReqData = reqData;
    }

    @Override
    public void showRecommendUpdateRow(int row) {
        String tips = "成功为您推荐" + (row < 0 ? 0 : row) + "条新内容";
        LogUtils.i(tips);
        recommendUpdateRowView.setText(tips);
        recommendUpdateRowView.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(1, 1500);
    }

    @Override
    public boolean isLoadMore() {
        return 2 == refreshMode;
    }

    @Override
    public void onDestroyView() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        refreshMode = 1;
        pageNoNormal = 1;
        pageNoUpPull = 1;
        mPresenter.loadNormalData(getParams(pageNoNormal, ""));
        if (!normalData) {
            mPresenter.loadRecommendUpPullData(getParams(pageNoUpPull, ""));
            if (isReqData()) {
                // 加载下拉刷新推荐数据
                mPresenter.loadRecommendDownPullData(getParams(1, ""));
            }
        }
    }

    @Override
    public void onLoadMore() {
        refreshMode = 2;
        if (isNormalData()) {
            pageNoNormal++;
            mPresenter.loadNormalData(getParams(pageNoNormal, ""));
        } else {
            pageNoUpPull++;
            mPresenter.loadRecommendUpPullData(getParams(pageNoUpPull, ""));
        }
        LogUtils.i("pageNoUpPull=" + pageNoUpPull);
        LogUtils.i("pageNoNormal=" + pageNoNormal);
    }

}
