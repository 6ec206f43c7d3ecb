/*
 * Reads the cached navigation JSON written by MainRepository and turns it back into a NavEntity.
 * An absent or empty cache entry becomes a NO_DATA status rather than an error. The callback is
 * invoked directly within loadClassData, on the caller's thread.
 */
package com.selvezo.cctvpoint.ui.main.model.data.local;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.base.BaseDataSource;
import com.selvezo.cctvpoint.ui.main.model.NavEntity;
import com.selvezo.cctvpoint.ui.main.model.data.MainDataSource;
import com.selvezo.utils.CacheUtils;
import com.selvezo.utils.JsonUtils;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

public class MainLocalDataSource implements MainDataSource {

    private static MainLocalDataSource INSTANCE;


    /**
     * The context is only checked for null; it is not stored.
     */
    private MainLocalDataSource(@NonNull Context context) {
        Preconditions.checkNotNull(context);
    }

    public static MainLocalDataSource getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new MainLocalDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public void loadClassData(@NonNull BaseDataSource.LoadDataCallback callback) {
        String json = CacheUtils.read("INDEX_TOP_CLASS_CACHE");
        if (Strings.isNullOrEmpty(json)) {
            callback.onOtherInfo(C.RunInfo.NO_DATA, "暂无数据！");
        } else {
            callback.onSuccess(JsonUtils.jsonToBean(json, NavEntity.class));
        }
    }
}
