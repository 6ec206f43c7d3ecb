/*
 * Runs the recommend up-pull load. It goes to remote first and falls back to the cached copy on
 * NO_DATA or ERROR, or goes straight to the cache when the repository finds no network. Both
 * success paths forward the entity before any cache write. Local failures keep the remote
 * NO_NETWORK outcome in preference to their own.
 */
package com.selvezo.cctvpoint.ui.cardgroups.model.data.repository;

import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.base.BaseDataSource.LoadDataCallback;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.CardGroupsDataSource;
import com.selvezo.utils.CacheUtils;
import com.selvezo.utils.JsonUtils;

/**
 * Up-pull loader. It caches remote results under the raw params and serves the cached copy when
 * remote fails or the device is offline.
 */
public class RecommendUpPullData {

    private CardGroupsDataSource mRemoteDataSource;
    private CardGroupsDataSource mLocalDataSource;

    public RecommendUpPullData(CardGroupsDataSource remoteDataSource, CardGroupsDataSource localDataSource) {
        this.mRemoteDataSource = remoteDataSource;
        this.mLocalDataSource = localDataSource;
    }

    /**
     * params is final because the anonymous callback uses it both as the cache key and for the
     * fallback read.
     */
    public void getRemoteData(final String params, @NonNull final LoadDataCallback callback) {
        mRemoteDataSource.loadRecommendUpPullData(params, new LoadDataCallback() {
            @Override
            public void onSuccess(@NonNull Object object) {
                //回调加载数据
                callback.onSuccess(object);

                //存储数据到Cache
                if (object != null && ((CardGroupsEntity) object).getSucceed() == 1) {
                    // Only a result with succeed 1 is written, so a failure keeps the good copy,
                    // under the prefix plus the raw params, the key the local source reads.
                    CacheUtils.add("CARDGROUPS_UP_PULL_CACHE" + params, JsonUtils.beanToJson(object), false);
                }
            }

            @Override
            public void onOtherInfo(int type, Object object) {
                // A remote NO_DATA or ERROR is answered by the cached copy if one exists; the
                // remote type and object travel along for the failure case.
                switch (type) {
                    case C.RunInfo.NO_DATA: // Source Null
                    case C.RunInfo.ERROR: // Source Error
                        //读取本地数据
                        getLocalData(params, callback, type, object);
                        break;
                    default:
                        callback.onOtherInfo(type, object);
                        break;
                }
            }
        });
    }

    /**
     * Reached two ways: from the repository when offline, with NO_NETWORK as remoteType, and from
     * the remote callback above, with NO_DATA or ERROR.
     */
    public void getLocalData(@NonNull String params, @NonNull final LoadDataCallback callback,
                             final int remoteType, final Object remoteObject) {
        mLocalDataSource.loadRecommendUpPullData(params, new LoadDataCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(@NonNull Object object) {
                //回调加载数据
                callback.onSuccess(object);

                //存储数据到Cache
                CardGroupsEntity newEntity = (CardGroupsEntity) object;
                // A cached hit with succeed 1 is serialized again and written back under the same
                // key it was just read from.
                if (newEntity.getSucceed() == 1) {
                    CacheUtils.add("CARDGROUPS_UP_PULL_CACHE" + params, JsonUtils.beanToJson(object), false);
                }
            }

            @Override
            public void onOtherInfo(int type, Object object) {
                switch (type) {
                    case C.RunInfo.NO_DATA: // Source Null
                    case C.RunInfo.ERROR: // Source Error
                        // For example, offline with an empty cache gives NO_NETWORK, while a
                        // remote ERROR with an empty cache gives the local NO_DATA.
                        if (remoteType == C.RunInfo.NO_NETWORK) {
                            //如果远程错误优先提示远程错误
                            type = remoteType;
                            object = remoteObject;
                        }
                        break;
                    default:
                        break;
                }
                // Every branch ends here, so each failed fallback yields exactly one onOtherInfo
                // call.
                callback.onOtherInfo(type, object);
            }
        });
    }
}
