/*
 * Runs the normal load: remote first, then on NO_DATA or ERROR a retry against the local source. A
 * local failure is reported with the remote outcome when that outcome was NO_NETWORK. Remote
 * results with succeed 1 are also written to the cache.
 */
package com.selvezo.cctvpoint.ui.cardgroups.model.data.repository;

import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.base.BaseDataSource.LoadDataCallback;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.CardGroupsDataSource;
import com.selvezo.cctvpoint.utils.CardGroups;
import com.selvezo.utils.CacheUtils;
import com.selvezo.utils.JsonUtils;

public class NormalData {

    private CardGroupsDataSource mRemoteDataSource;
    private CardGroupsDataSource mLocalDataSource;

    public NormalData(CardGroupsDataSource remoteDataSource, CardGroupsDataSource localDataSource) {
        this.mRemoteDataSource = remoteDataSource;
        this.mLocalDataSource = localDataSource;
    }

    /**
     * The caller's callback gets the remote result before the cache write, so the result is handed
     * on before any serialization.
     */
    public void getRemoteData(final String params, @NonNull final LoadDataCallback callback) {
        mRemoteDataSource.loadNormalData(params, new LoadDataCallback() {
            @Override
            public void onSuccess(@NonNull Object object) {
                //回调加载数据
                callback.onSuccess(object);

                //存储数据到Cache
                CardGroupsEntity newEntity = (CardGroupsEntity) object;
                if (newEntity.getSucceed() == 1) {
                    // The cache key comes from CardGroups.paramsToId applied to params, not from
                    // the raw params string.
                    String id = CardGroups.paramsToId("cardgroups", params);
                    CacheUtils.add("CARDGROUPS_NORMAL_CACHE" + id, JsonUtils.beanToJson(object), false);
                }
            }

            @Override
            public void onOtherInfo(int type, Object object) {
                // NO_DATA and ERROR are not passed up directly; the local result, success or
                // failure, answers the call instead. Any other type goes straight to the caller.
                switch (type) {
                    case C.RunInfo.NO_DATA: // Source Null
                    case C.RunInfo.ERROR: // Source Error
                        //读取本地数据
                        getLocalData(params, callback, type, object);
                        break;
                    default:
                        //将其他错误信息传递给Presenter
                        callback.onOtherInfo(type, object);
                        break;
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void getLocalData(String params, @NonNull final LoadDataCallback callback,
                             final int remoteType, final Object remoteObject) {
        mLocalDataSource.loadNormalData(params, new LoadDataCallback() {
            @Override
            public void onSuccess(@NonNull Object object) {
                callback.onSuccess(object);
            }

            @Override
            public void onOtherInfo(int type, Object object) {
                switch (type) {
                    case C.RunInfo.NO_DATA:
                    case C.RunInfo.ERROR:
                        // Only NO_NETWORK overrides the local failure. For example, offline, the
                        // repository passes NO_NETWORK and its message; local answers NO_DATA, so
                        // the caller sees NO_NETWORK. After a remote ERROR, the local NO_DATA and
                        // its message are passed on unchanged.
                        if (remoteType == C.RunInfo.NO_NETWORK) {
                            //如果远程错误优先提示远程错误
                            type = remoteType;
                            object = remoteObject;
                        }
                        break;
                    default:
                        break;
                }
                callback.onOtherInfo(type, object);
            }
        });
    }
}
