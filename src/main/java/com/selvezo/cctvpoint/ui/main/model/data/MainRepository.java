/*
 * Chooses between a remote and a local navigation source. With a network connection it asks the
 * remote source; with none, or when the remote reports NO_DATA or ERROR, it falls back to the
 * local source. Remote results whose succeed value is 1 are written to the INDEX_TOP_CLASS_CACHE
 * entry, which is the entry the local source reads. The caller's callback receives either the
 * loaded object or a status type with a message.
 */
package com.selvezo.cctvpoint.ui.main.model.data;

import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.base.BaseDataSource;
import com.selvezo.cctvpoint.ui.main.model.NavEntity;
import com.selvezo.utils.CacheUtils;
import com.selvezo.utils.JsonUtils;
import com.selvezo.utils.NetUtils;
import com.google.common.base.Preconditions;

/**
 * 单例设计模式
 */
public class MainRepository implements MainDataSource {

    private static MainRepository INSTANCE = null;

    private final MainDataSource mMainRemoteDataSource;
    private final MainDataSource mMainLocalDataSource;


    private MainRepository(@NonNull MainDataSource mainRemoteDataSource,
                           @NonNull MainDataSource mainLocalDataSource) {
        mMainRemoteDataSource = Preconditions.checkNotNull(mainRemoteDataSource);
        mMainLocalDataSource = Preconditions.checkNotNull(mainLocalDataSource);
    }

    public static MainRepository getInstance(MainDataSource mainRemoteDataSource,
                                             MainDataSource mainLocalDataSource) {
        // Lazy creation with no synchronization; once an instance exists, the arguments of later
        // calls are ignored.
        if (INSTANCE == null) {
            INSTANCE = new MainRepository(mainRemoteDataSource, mainLocalDataSource);
        }
        return INSTANCE;
    }

    @Override
    public void loadClassData(@NonNull final BaseDataSource.LoadDataCallback callback) {
        Preconditions.checkNotNull(callback);

        // The network check happens before any request, so offline calls never reach the remote
        // source and carry NO_NETWORK into the local fallback.
        if (NetUtils.isNetworkConnected()) {
            getNavFromRemoteDataSource(callback);
        } else {
            getNavFromLocalDataSource(callback, C.RunInfo.NO_NETWORK, "请检查您的网络连接！");
        }
    }

    /**
     * 从远程数据源载入数据
     */
    private void getNavFromRemoteDataSource(@NonNull final BaseDataSource.LoadDataCallback callback) {
        mMainRemoteDataSource.loadClassData(new BaseDataSource.LoadDataCallback() {
            @Override
            public void onSuccess(@NonNull Object object) {
                // The caller is notified first and caching follows, only for succeed == 1, so an
                // error response never overwrites a good cached copy; the cast assumes the remote
                // source delivers a NavEntity.
                callback.onSuccess(object);
                NavEntity nav = ((NavEntity) object);
                // 缓存导航栏信息
                if (nav.getSucceed() == 1) { // 请求成功时才刷新缓存
                    CacheUtils.add("INDEX_TOP_CLASS_CACHE", JsonUtils.beanToJson(object), false);
                }
            }

            @Override
            public void onOtherInfo(int type, Object object) {
                // Only NO_DATA and ERROR trigger the cache fallback, with the remote status passed
                // along; any other type goes straight to the caller.
                if (type == C.RunInfo.NO_DATA || type == C.RunInfo.ERROR) {
                    getNavFromLocalDataSource(callback, type, object);
                } else {
                    callback.onOtherInfo(type, object);
                }
            }
        });
    }

    /**
     * 从本地载入数据
     */
    private void getNavFromLocalDataSource(@NonNull final BaseDataSource.LoadDataCallback callback, final int type, final Object object) {
        mMainLocalDataSource.loadClassData(new BaseDataSource.LoadDataCallback() {
            @Override
            public void onSuccess(@NonNull Object object) {
                callback.onSuccess(object);
            }

            @Override
            public void onOtherInfo(int localType, Object localObject) {
                switch (localType) {
                    case C.RunInfo.NO_DATA:
                    case C.RunInfo.ERROR:
                        // 如果远程数据请求类型失败，则优先显示远程数据请求信息
                        if (type == C.RunInfo.NO_NETWORK) {
                            localType = type;
                            localObject = object;
                        }
                        break;
                }
                callback.onOtherInfo(localType, localObject);
            }
        });
    }
}
