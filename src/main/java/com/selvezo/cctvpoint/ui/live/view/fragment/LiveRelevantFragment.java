/*
 * Shows recommended cards for the live video screen in a RecyclerView with dividers, using
 * CardGroupsAdapter. setDataList hands over the card list before the view is built; onCreateView
 * inflates once and attaches the adapter only if setUserVisibleHint was called beforehand.
 */
package com.selvezo.cctvpoint.ui.live.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.base.BaseViewType;
import com.selvezo.cctvpoint.module.widget.RecyclerViewDivider;
import com.selvezo.cctvpoint.ui.cardgroups.view.adapter.CardGroupsAdapter;

import java.util.List;

/**
 * 直播视频相关推荐
 */
public class LiveRelevantFragment extends Fragment {

    private View mRootView;
    private CardGroupsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private boolean mIsVisibleToUser;
    /**
     * Holds the caller's list itself, so it must be set before setAdapter passes it to addData.
     */
    private List<BaseViewType> mList;

    public LiveRelevantFragment() {

    }

    public void setDataList(List<BaseViewType> list) {
        mList = list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once per instance and returned again when the view is recreated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_video_relevant, container, false);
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
        // Any call marks the fragment visible, whatever its argument.
        mIsVisibleToUser = true;
    }

    private void findView() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setHasFixedSize(true);  //使recyclerview保持固定的大小,这样会提高recyclerview的性能
        setListener();
    }

    private void setListener() {

    }

    private void setAdapter() {
        // The adapter is created only once, so later onCreateView calls do not add the list again.
        if (mAdapter == null) {
            mAdapter = new CardGroupsAdapter(getActivity(), "liveRelevant");
            mAdapter.addData(mList);
            mRecyclerView.setAdapter(mAdapter);
        }
    }
}
