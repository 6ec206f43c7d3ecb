/*
 * Shows one video detail page. The activity reads a link from its Intent, derives an id from it,
 * and builds a CardGroupsPresenter over a repository that combines remote and local card-group
 * sources. It then asks the presenter for card groups. The presenter answers through
 * showCardGroupsData and runInfo. The first returned item fills the upper video list and the rest
 * fill the lower list. Playback is paused on both resume and pause, and released on destroy,
 * through Video's static methods.
 */
package com.selvezo.cctvpoint.ui.vod.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseActivity;
import com.selvezo.cctvpoint.base.BaseViewType;
import com.selvezo.cctvpoint.module.widget.RecyclerViewDivider;
import com.selvezo.cctvpoint.ui.cardgroups.contract.CardGroupsContract;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.CardGroupsRepository;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.local.CardGroupsLocalDataSource;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.remote.CardGroupsRemoteDataSource;
import com.selvezo.cctvpoint.ui.cardgroups.presenter.CardGroupsPresenter;
import com.selvezo.cctvpoint.ui.cardgroups.view.adapter.CardGroupsAdapter;
import com.selvezo.cctvpoint.utils.CardGroups;
import com.selvezo.cctvpoint.utils.Video;
import com.selvezo.utils.LogUtils;
import com.selvezo.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivity extends BaseActivity implements CardGroupsContract.View {

	@BindView(R.id.recyclerView_video)
	RecyclerView mRecyclerViewVideo;
	@BindView(R.id.recyclerView_list)
	RecyclerView mRecyclerViewList;

	private CardGroupsAdapter mAdapterVideo;
	private CardGroupsAdapter mAdapterList;

	private CardGroupsContract.Presenter mPresenter;

	private String id;
	private String link;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setWindowStatusBarColor(this, android.R.color.black);

		setContentView(R.layout.activity_video_detail);
		ButterKnife.bind(this);

		// Order matters here. initParams creates mPresenter and id, and initAdapter creates both
		// adapters, before loadNormalData can trigger showCardGroupsData, which uses all of them.
		initTopBar();
		initParams();
		setListeners();
		initAdapter();
		// setHasFixedSize lets each RecyclerView skip a full relayout when its adapter contents
		// change, as long as item changes do not alter the RecyclerView's own size.
		mRecyclerViewVideo.setHasFixedSize(true);
		mRecyclerViewList.setHasFixedSize(true);
		mRecyclerViewList.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));
		mPresenter.loadNormalData(getCardGroupsParams());

	}

	private void setListeners() {
		// 给list布局添加点击事件  无网络状况下点击刷新
		setOnStateViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.loadNormalData(getCardGroupsParams());
			}
		});
	}

	private void initTopBar() {
		setTopBgBlack();
		initWhiteBackButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because playback is paused on resume as well as on pause, returning to this screen
		// leaves any video paused until it is played again.
		Video.pauseAllVideo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Video.pauseAllVideo();
	}

	@Override
	protected void onDestroy() {
		// The video is released when the top controller is this screen's (one whose video never
		// played has none, and the screen below keeps its own).
		Video.releaseVideo(this);
		removeAllViews();
		super.onDestroy();
	}

	/**
	 * super.onBackPressed is not called, so the back key is handled by Video.quitFullScreen alone.
	 */
	@Override
	public void onBackPressed() {
		removeAllViews();
		Video.quitFullScreen(this);
	}

	private void removeAllViews() {
	}

	private void initParams() {
		// The id comes from the link through CardGroups.linkToId and is the only request key that
		// getCardGroupsParams uses, so this must run before any load.
		link = getIntent().getStringExtra("link");
		id = CardGroups.linkToId(link);
		LogUtils.i(link);

		//利用依赖注入创建mPresenter
		mPresenter = new CardGroupsPresenter(CardGroupsRepository.getInstance(CardGroupsRemoteDataSource.getInstance(), CardGroupsLocalDataSource.getInstance(this)), this);
	}

	//获取卡组请求参数
	private String getCardGroupsParams() {
		// Builds the request string from the id set in initParams; the numeric arguments and the
		// empty string are passed through unchanged.
		return CardGroups.getParams("cardgroups", id, 1000, 1, "");
	}

	private void initAdapter() {
		// The null checks make this idempotent: a repeat call keeps the existing adapters and
		// their data.
		if (mAdapterVideo == null) {
			mAdapterVideo = new CardGroupsAdapter(this, "videodetail");
			mRecyclerViewVideo.setAdapter(mAdapterVideo);
		}
		if (mAdapterList == null) {
			mAdapterList = new CardGroupsAdapter(this, "videodetail");
			mRecyclerViewList.setAdapter(mAdapterList);
		}
	}

	@Override
	public void showCardGroupsData(CardGroupsEntity entity) {
		List<BaseViewType> list = new ArrayList<>();

		//成功加载Entity
		if (entity != null && entity.getSucceed() == 1) {
			hideTopbar();
			hideTipsLayout();

			//将列表数据取出来
			if (entity.getCardgroups().size() > 0) {
				list.addAll(entity.getCardgroups());
			} else {
				showNoDataView();
			}
		} else {
			showNoNetworkView();
			LogUtils.i("entity为null 或者 Succeed不等于1");
		}

		LogUtils.i(list.size() + "条");
		// 第一条放到视频区，其余放到列表
		if (list.size() > 0) {
			mAdapterVideo.addData(list.get(0));
			mAdapterVideo.notifyDataSetChanged();
			list.remove(0);
		}
		mAdapterList.addData(list);
		mAdapterList.notifyDataSetChanged();
	}

	/**
	 * 是否是默认加载的要新闻列表数据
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
	public void setReqData(boolean isReqData) {

	}

	@Override
	public void showRecommendUpdateRow(int changeNomberTotal) {

	}

	@Override
	public boolean isLoadMore() {
		return false;
	}

	@Override
	public void setPresenter(CardGroupsContract.Presenter presenter) {
		// Replaces the presenter built in initParams; later loads and retries use whichever
		// presenter was set last.
		mPresenter = presenter;
	}

	@Override
	public void runInfo(int state, Object object) {
		// States other than these three are ignored, and object is not used here.
		switch (state) {
			case C.RunInfo.NO_NETWORK:
				showNoNetworkView();
				break;
			case C.RunInfo.NO_DATA:
				showNoDataView();
				break;
			case C.RunInfo.LOADING:
				showLoadingView();
				break;
			default:
				break;
		}
	}

}
