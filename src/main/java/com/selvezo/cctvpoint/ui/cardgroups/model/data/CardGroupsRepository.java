/*
 * Routes each of the three loads to a helper, built per call, that tries the remote source first
 * and falls back to the local one. Network state is checked once per call: online goes remote,
 * while offline goes straight to local with NO_NETWORK as the remote outcome, so an empty local
 * result is reported as a network problem rather than as no data. The two sources are fixed by the
 * first getInstance call.
 */
package com.selvezo.cctvpoint.ui.cardgroups.model.data;

import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.base.BaseDataSource.LoadDataCallback;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.repository.NormalData;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.repository.RecommendDownPullData;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.repository.RecommendUpPullData;
import com.selvezo.utils.NetUtils;
import com.google.common.base.Preconditions;

public class CardGroupsRepository implements CardGroupsDataSource {

    private CardGroupsDataSource mLocalDataSource;
    private CardGroupsDataSource mRemoteDataSource;

    private static CardGroupsRepository INSTANCE = null;

    //防止外部实例
    private CardGroupsRepository(@NonNull CardGroupsDataSource remoteDataSource,
                                 @NonNull CardGroupsDataSource localDataSource) {
        this.mRemoteDataSource = Preconditions.checkNotNull(remoteDataSource);
        this.mLocalDataSource = Preconditions.checkNotNull(localDataSource);
    }

    //返回Repository实例
    public static CardGroupsRepository getInstance(CardGroupsDataSource remoteDataSource,
                                                   CardGroupsDataSource localDataSource) {
        // Lazy singleton: arguments passed after the first call are ignored, and null sources fail
        // the constructor's checks on that first call.
        if (INSTANCE == null) {
            INSTANCE = new CardGroupsRepository(remoteDataSource, localDataSource);
        }
        return INSTANCE;
    }


    /**
     * Only the normal load posts a LOADING notice before starting; the two recommend loads do not.
     */
    @Override
    public void loadNormalData(@NonNull String params, @NonNull LoadDataCallback callback) {
        //通知加载中
        callback.onOtherInfo(C.RunInfo.LOADING, "加载中...");

        // NormalData holds only the two sources, so building one per call carries nothing between
        // loads.
        NormalData normalData = new NormalData(mRemoteDataSource, mLocalDataSource);

        //检查网络
        if (NetUtils.isNetworkConnected()) {
            normalData.getRemoteData(params, callback);
        } else {
            //读取本地数据
            normalData.getLocalData(params, callback, C.RunInfo.NO_NETWORK, "请检查您的网络连接！");
        }
    }

    @Override
    public void loadRecommendUpPullData(@NonNull String params, @NonNull LoadDataCallback callback) {
        RecommendUpPullData upPullData = new RecommendUpPullData(mRemoteDataSource, mLocalDataSource);

        if (NetUtils.isNetworkConnected()) {
            upPullData.getRemoteData(params, callback);
        } else {
            //读取本地数据
            upPullData.getLocalData(params, callback, C.RunInfo.NO_NETWORK, "请检查您的网络连接！");
        }
    }

    @Override
    public void loadRecommendDownPullData(@NonNull String params, @NonNull LoadDataCallback callback) {
        // The down-pull helper keeps its merged result in a static field, so results still
        // accumulate across these per-call instances.
        RecommendDownPullData downPullData = new RecommendDownPullData(mRemoteDataSource, mLocalDataSource);

        //检查网络
        if (NetUtils.isNetworkConnected()) {
            downPullData.getRemoteData(params, callback);
        } else {
            //读取本地数据
            downPullData.getLocalData(params, callback, C.RunInfo.NO_NETWORK, "请检查您的网络连接！");
        }
    }
}
