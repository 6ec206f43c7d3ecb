/*
 * Shows one news article as card groups in a RecyclerView. onCreate reads the "link" extra,
 * derives the id, builds a CardGroupsPresenter over the repository and starts a load; the
 * presenter answers through showCardGroupsData and runInfo. The first card group is kept and feeds
 * the share and collect buttons, which do nothing until data has arrived. A tap on the state view
 * retries the same request, and video playback is paused on resume and pause and released on
 * destroy.
 */
package com.selvezo.cctvpoint.ui.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseActivity;
import com.selvezo.cctvpoint.base.BaseViewType;
import com.selvezo.cctvpoint.module.widget.RecyclerViewDivider;
import com.selvezo.cctvpoint.module.widget.wheelview.ScrollableLinearLayoutManager;
import com.selvezo.cctvpoint.ui.cardgroups.contract.CardGroupsContract;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.CardGroupsRepository;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.local.CardGroupsLocalDataSource;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.remote.CardGroupsRemoteDataSource;
import com.selvezo.cctvpoint.ui.cardgroups.presenter.CardGroupsPresenter;
import com.selvezo.cctvpoint.ui.cardgroups.view.adapter.CardGroupsAdapter;
import com.selvezo.cctvpoint.ui.my.module.CollectEntity;
import com.selvezo.cctvpoint.utils.CardGroups;
import com.selvezo.cctvpoint.utils.Collect;
import com.selvezo.cctvpoint.utils.Share;
import com.selvezo.cctvpoint.utils.Video;
import com.selvezo.utils.LogUtils;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文-新闻详情
 * 执行流程:从新闻列表点击进入,传递过来的链接,在针对卡片组的一个Model,拼接成新的链接地址,组成一个String,请求网络.
 * 返回result结果,以json数据格式,对应CardGroupsEntity对象.
 * cardgroups:是新闻的整个内容，内容包含有标题、作者、视频、图片、段落等内容
 */
public class NewsDetailActivity extends BaseActivity implements CardGroupsContract.View {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created once in initAdapter; each result is appended to it through addData.
     */
    private CardGroupsAdapter mAdapter; //适配器对象

    /**
     * Retry listener for the loading or error state view; it repeats the first request with the
     * same parameters.
     */
    private View.OnClickListener onClickListener;

    private CardGroupsContract.Presenter mPresenter;

    private ScrollableLinearLayoutManager mLinearLayoutManager; //recycleview的布局管理器

    private String link;  //传递过来的新闻链接
    /**
     * Used for the request parameters, the share URL and the collect state, so initParams must set
     * it before initTopNav runs.
     */
    private String id;  //转化过之后的新闻ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        ButterKnife.bind(this);
        // initParams must come first: it creates mPresenter, which the retry listener and the load
        // below use, and it sets the id that initTopNav reads.
        initParams();
        setListeners();
        initTopNav();
        initAdapter();

        mLinearLayoutManager = new ScrollableLinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(ScrollableLinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));

        // First load; the result arrives through showCardGroupsData.
        mPresenter.loadNormalData(getCardGroupsParams());
    }

    private void setListeners() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadNormalData(getCardGroupsParams());
            }
        };
        setOnStateViewClickListener(onClickListener);
    }

    //初始化参数，新闻Id和repository.
    private void initParams() {
        link = getIntent().getStringExtra("link");
        id = CardGroups.linkToId(link);//比如从“cctv://chvideo/id/VIDE1449818722658488”转化成"VIDE1449818722658488"
        LogUtils.i(link);
        mPresenter = new CardGroupsPresenter(CardGroupsRepository.getInstance(
                CardGroupsRemoteDataSource.getInstance(), CardGroupsLocalDataSource.getInstance(this)), this);
    }

    //通过新闻ID和卡片组ID，返回网络参数，返回接口结果为CardGroupsEntity对象jaso串
    private String getCardGroupsParams() {
        // Both the first load and every retry build their parameters here, so both send identical
        // requests.
        return CardGroups.getParams("cardgroups", id, 1000, 1, "");
    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new CardGroupsAdapter(this, "newsdetail");//传递而来的localTitle
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    //初始化，头部，收藏，分享功能按键
    private void initTopNav() {
        hideTopBg();
        initRedBackButton();
        initShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share does nothing until a result has arrived; the title, subtitle and thumbnail
                // come from the first card of the first group, and a missing thumbnail leaves the
                // image URL empty.
                if (cardGroupsBean != null) {
                    CardGroupsEntity.CardGroupsBean.CardsBean card = cardGroupsBean.getCards().get(0);
                    String imgUrl = "";
                    CardGroupsEntity.CardGroupsBean.CardsBean.PhotoBeanX photoBean = card.getPhoto();

                    //photo首页
                    if (photoBean != null && !Strings.isNullOrEmpty(photoBean.getThumb())) {
                        imgUrl = photoBean.getThumb();
                    }
                    // The share page is built from the news id, not from the card's own link.
                    String url = "http://api.media-share.example/share/html/tuwen.html?id=" + id;

                    Share.build().setQQTitleUrl(url)
                            .setShareContent(card.getSubtitle())
                            .setWeixinShareUrl(url)
                            .setShareTitle(card.getTitle())
                            .setShareImageUrl(imgUrl)
                            .showShare(NewsDetailActivity.this);
                }
            }
        });
        final ImageView collectView = initCollectButton();
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setToCollect(collectView);
            }
        });
        //因为NewsDetailActivity可以重复打开，这边代用收藏的帮助类判断ID是否已经收藏过;
        if (Collect.hadAdded(id)) {
            collectView.setImageResource(R.mipmap.star_red);
        } else {
            collectView.setImageResource(R.mipmap.star);
        }
    }

    //点击收藏按钮后切换收藏状态
    private void setToCollect(ImageView imgView) {
        // Before data has loaded, a tap does nothing and the icon keeps its state.
        if (cardGroupsBean != null) {
            CardGroupsEntity.CardGroupsBean.CardsBean card = cardGroupsBean.getCards().get(0);
            CollectEntity entity = new CollectEntity(1);

            //示例 cctv://chvideo/id/VIDE1450255245160757/list/3680/index/0/autoplay/1/channelCode/2/
            entity.setId(id);                               //ID
            entity.setLink(card.getLink());                 //Link
            entity.setPv(card.getPv());                     //观看人次
            entity.setSource(card.getSource());             //来源
            entity.setTitle(card.getTitle());               //标题

            String imgUrl = "";
            CardGroupsEntity.CardGroupsBean.CardsBean.PhotoBeanX photoBean = card.getPhoto();
            //设置封面
            if (photoBean != null && !Strings.isNullOrEmpty(photoBean.getThumb())) {
                imgUrl = photoBean.getThumb();
            }
            entity.setPhoto(imgUrl);

            //根据收藏的情况，设置点击后的变化，同时没有收藏的话就调用帮助类，添加进去
            if (Collect.hadAdded(id)) {
                Collect.cancelCollect(id);
                imgView.setImageResource(R.mipmap.star);
            } else {
                Collect.addToCollect(entity);
                imgView.setImageResource(R.mipmap.star_red);

            }
        }
    }

    /**
     * Set only by showCardGroupsData, when a successful response has at least one group; until
     * then it is null.
     */
    private CardGroupsEntity.CardGroupsBean cardGroupsBean;

    /**
     * 显示卡片组数据；以weixin://开头的链接只显示第一个卡片组
     *
     * @param entity 数据Entry
     */

    @Override
    public void showCardGroupsData(CardGroupsEntity entity) {
        List<BaseViewType> list = new ArrayList<>();
        // Three outcomes: success with groups hides the tips and fills the list; success with no
        // groups shows the no-data view; anything else shows the no-network view. In the last two
        // cases an empty list still reaches the adapter.
        if (entity != null && entity.getSucceed() == 1) {
            hideTipsLayout();
            if (entity.getCardgroups().size() > 0) {
                cardGroupsBean = entity.getCardgroups().get(0);
                if (link.startsWith("weixin://")) {
                    list.add(cardGroupsBean);
                } else {
                    list.addAll(entity.getCardgroups());
                }
            } else {
                showNoDataView();
            }
        } else {
            showNoNetworkView();
            LogUtils.i("entity为null 或者 Succeed不等于1");
        }
        LogUtils.i(list.size() + "条");
        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * These fixed answers tell the presenter that this screen only loads normal data, never
     * request data or more pages; setReqData and showRecommendUpdateRow do nothing here.
     */
    @Override
    public boolean isNormalData() {
        return true;
    }

    @Override
    public boolean isReqData() {
        return false;
    }

    @Override
    public void setReqData(boolean reqData) {

    }

    @Override
    public void showRecommendUpdateRow(int updateRow) {

    }

    @Override
    public boolean isLoadMore() {
        return false;
    }

    @Override
    public void setPresenter(CardGroupsContract.Presenter presenter) {
        // Replaces the presenter created in initParams if the presenter registers itself.
        mPresenter = presenter;
    }

    @Override
    public void runInfo(int code, Object obj) {
        // Other codes are ignored.
        if (C.RunInfo.NO_NETWORK == code) {
            showNoNetworkView();
        } else if (C.RunInfo.LOADING == code) {
            showLoadingView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Video is paused on resume as well as on pause, so returning to this screen does not
        // resume playback.
        Video.pauseAllVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Video.pauseAllVideo();
    }

    @Override
    protected void onDestroy() {
        // The video is released before the super call tears down the activity, when the top
        // controller is this screen's (one whose video never played has none, and the screen
        // below keeps its own).
        Video.releaseVideo(this);
        removeAllViews();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it does not finish the activity here; it only asks Video to
        // leave full screen.
        removeAllViews();
        Video.quitFullScreen(this);
    }

    private void removeAllViews(){
    }
}
