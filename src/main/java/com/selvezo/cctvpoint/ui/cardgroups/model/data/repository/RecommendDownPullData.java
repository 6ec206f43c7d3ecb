package com.selvezo.cctvpoint.ui.cardgroups.model.data.repository;

import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.base.BaseDataSource.LoadDataCallback;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.CardGroupsDataSource;
import com.selvezo.utils.JsonUtils;
import com.selvezo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges each down-pull response into one list held in memory and reports how many rows are new.
 */
public class RecommendDownPullData {

    private CardGroupsDataSource mRemoteDataSource;
    private CardGroupsDataSource mLocalDataSource;

    //数据暂存 Active内存回收
    public static CardGroupsEntity cacheEntity;

    /**
     * cacheEntity is static, so the merged list lives for the process, not for this short-lived
     * helper.
     */
    public RecommendDownPullData(CardGroupsDataSource remoteDataSource, CardGroupsDataSource localDataSource) {
        this.mRemoteDataSource = remoteDataSource;
        this.mLocalDataSource = localDataSource;
    }

    public void getRemoteData(String params, @NonNull final LoadDataCallback callback) {
        mRemoteDataSource.loadRecommendDownPullData(params, new LoadDataCallback() {
            @Override
            public void onSuccess(@NonNull Object object) {
                CardGroupsEntity newEntity = (CardGroupsEntity) object;
                List<CardGroupsEntity.CardGroupsBean> newList = newEntity.getCardgroups();
                if (newList == null) {
                    newList = new ArrayList<>(0);
                }

                CardGroupsEntity tempEntity = null;
                int row = 0;

                String cacheData = "";

                // The cache is serialized once before merging, so newly inserted ids are not
                // matched against each other within the same pass. A cache without a list counts
                // as none, since new items could not be put into it.
                if (cacheEntity != null && cacheEntity.getSucceed() == 1 && cacheEntity.getCardgroups() != null) {
                    tempEntity = cacheEntity;
                    cacheData = JsonUtils.beanToJson(tempEntity);
                }

                if (tempEntity != null && tempEntity.getSucceed() == 1 && newEntity.getSucceed() == 1) {
                    List<CardGroupsEntity.CardGroupsBean> cacheList = tempEntity.getCardgroups();
                    if (cacheList == null) {
                        cacheList = new ArrayList<>(0);
                    }

                    // New items are walked from last to first and each is inserted at index 0, so
                    // they keep server order at the top. Example: cache [c], new [a, b] gives [a,
                    // b, c] and row 2. A match is the id's whole "id" entry in the cache JSON.
                    for (int i = newList.size() - 1; i >= 0; i--) {
                        CardGroupsEntity.CardGroupsBean newBean = newList.get(i);
                        String newId = newBean.getId();
                        if (!cacheData.contains("\"id\":" + JsonUtils.beanToJson(newId))) {
                            LogUtils.i("下拉推荐新增ID：" + newId);
                            // Inserts into the list held by cacheEntity in place.
                            cacheList.add(0, newBean);
                            row++;
                        }
                    }
                } else if (tempEntity != null && tempEntity.getSucceed() == 1 && newEntity.getSucceed() != 1) {
                    // The cache is good but the response failed. The cached list is shown with
                    // zero new rows.
                    row = 0;
                } else if (tempEntity == null && newEntity.getSucceed() == 1) {
                    // No cache yet: the whole response counts as new, so row equals its size.
                    tempEntity = newEntity;
                    row = newList.size();
                } else if (tempEntity != null && tempEntity.getSucceed() != 1 && newEntity.getSucceed() == 1) {
                    tempEntity = newEntity;
                    row = newList.size();
                } else {
                    // Neither side succeeded. The response passes through and cacheEntity is left
                    // as it was.
                    tempEntity = newEntity;
                }

                //提示新增条目数
                callback.onOtherInfo(C.RunInfo.RECOMMEND_UPDATE_ROW, row);
                //回调加载数据
                callback.onSuccess(tempEntity);
                // Type 6 with the row count is sent before onSuccess. Only an entity with succeed
                // == 1 replaces the memory copy.
                if (tempEntity != null && tempEntity.getSucceed() == 1) {
                    //暂存到内存
                    cacheEntity = tempEntity;
                }
            }

            @Override
            public void onOtherInfo(int type, Object object) {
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
    public void getLocalData(String params, @NonNull final LoadDataCallback callback, final int remoteType, final Object remoteObject) {
        mLocalDataSource.loadRecommendDownPullData(params, new LoadDataCallback() {
            @Override
            public void onSuccess(@NonNull Object object) {
                callback.onSuccess(object);
            }

            @Override
            public void onOtherInfo(int type, Object object) {
                switch (type) {
                    case C.RunInfo.NO_DATA: // Source Null
                    case C.RunInfo.ERROR: // Source Error
                        // Remote fallback passes 2 or 3 here, and the local down-pull source
                        // always reports type 2. So this override applies only to the offline
                        // path.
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
