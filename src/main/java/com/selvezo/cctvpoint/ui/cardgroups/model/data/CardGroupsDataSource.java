/*
 * Three loads, each keyed by a params string and answered through a LoadDataCallback; the
 * repository and its local and remote sources all implement it.
 */
package com.selvezo.cctvpoint.ui.cardgroups.model.data;

import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.base.BaseDataSource.LoadDataCallback;

public interface CardGroupsDataSource {

    void loadNormalData(@NonNull String params, @NonNull LoadDataCallback callback);

    void loadRecommendUpPullData(@NonNull String params, @NonNull LoadDataCallback callback);

    void loadRecommendDownPullData(@NonNull String params, @NonNull LoadDataCallback callback);
}
