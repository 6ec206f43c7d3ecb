/*
 * Defines the view and presenter contract for the card-group screen. The presenter starts one of
 * three loads from a params string, and the view receives the resulting entity, a count of updated
 * rows, and flags that describe the current request.
 */
package com.selvezo.cctvpoint.ui.cardgroups.contract;

import com.selvezo.cctvpoint.base.BasePresenter;
import com.selvezo.cctvpoint.base.BaseView;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;

/**
 * 常规资讯控制器
 */
public interface CardGroupsContract {

    //视图
    interface View extends BaseView<CardGroupsContract.Presenter> {

        void showCardGroupsData(CardGroupsEntity cardGroupsEntity);

        //展示更新的TAG条目
        void showRecommendUpdateRow(int row);

        //是否有数据请求
        boolean isReqData();

        /**
         * Paired with isReqData; the view decides where the flag is stored.
         */
        void setReqData(boolean reqData);

        //是否是普通数据
        boolean isNormalData();

        //是否是加载更多
        boolean isLoadMore();
    }

    interface Presenter extends BasePresenter {

        //加载普通数据
        void loadNormalData(String params);

        //加载推荐上拉数据
        void loadRecommendUpPullData(String params);

        //加载推荐下拉数据
        void loadRecommendDownPullData(String params);

    }

}
