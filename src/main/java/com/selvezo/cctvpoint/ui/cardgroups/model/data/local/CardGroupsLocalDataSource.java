/*
 * Local fallback for the three loads. Only the up-pull load reads anything: a JSON cache entry
 * parsed into a CardGroupsEntity. The normal and down-pull loads always report NO_DATA.
 */
package com.selvezo.cctvpoint.ui.cardgroups.model.data.local;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.base.BaseDataSource.LoadDataCallback;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.CardGroupsDataSource;
import com.selvezo.utils.CacheUtils;
import com.selvezo.utils.JsonUtils;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

public class CardGroupsLocalDataSource implements CardGroupsDataSource {

    private static CardGroupsLocalDataSource INSTANCE;

    //Prevent direct instantiation
    private CardGroupsLocalDataSource(@NonNull Context context) {
        Preconditions.checkNotNull(context);
    }

    /**
     * Lazy singleton; the context is only null-checked and not kept, so contexts passed to later
     * calls are ignored.
     */
    public static CardGroupsLocalDataSource getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new CardGroupsLocalDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public void loadNormalData(@NonNull String params, @NonNull LoadDataCallback callback) {
        //第一次不需要缓存数据
        callback.onOtherInfo(C.RunInfo.NO_DATA, "暂无数据！");
    }

    @Override
    public void loadRecommendUpPullData(@NonNull String params, @NonNull LoadDataCallback callback) {
        //首页推荐 读取本地数据 上拉
        String jsonData = CacheUtils.read("CARDGROUPS_UP_PULL_CACHE" + params);
        // The key is the prefix plus the raw params, matching what RecommendUpPullData writes; a
        // missing or empty entry yields NO_DATA instead of a parse.
        if (Strings.isNullOrEmpty(jsonData)) {
            callback.onOtherInfo(C.RunInfo.NO_DATA, "暂无数据！");
        } else {
            // The parsed entity goes to onSuccess as is, whatever its succeed value.
            CardGroupsEntity cacheData = JsonUtils.jsonToBean(jsonData, CardGroupsEntity.class);
            callback.onSuccess(cacheData);
        }
    }

    @Override
    public void loadRecommendDownPullData(@NonNull String params, @NonNull LoadDataCallback callback) {
        //下拉
        //理论上的如果用户重来没启动过APP且手机没网无法下拉，无数据
        callback.onOtherInfo(C.RunInfo.NO_DATA, "暂无数据！");
    }
}
