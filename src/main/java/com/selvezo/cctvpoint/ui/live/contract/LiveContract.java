/*
 * Pairs the live detail view, which receives the loaded LiveVideoEntity, with a presenter that
 * loads it from a parameter string, turns related-item JSON into card groups and cancels its
 * request.
 */
package com.selvezo.cctvpoint.ui.live.contract;

import com.selvezo.cctvpoint.base.BasePresenter;
import com.selvezo.cctvpoint.base.BaseView;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.ui.live.module.LiveVideoEntity;

import java.util.List;

public interface LiveContract {

    interface View extends BaseView<Presenter> {
        void showData(LiveVideoEntity entity);
    }

    interface Presenter extends BasePresenter {
        void loadLiveDetailData(final String params);

        List<CardGroupsEntity.CardGroupsBean> setRelevantData(final String data);

        void cancelNetworkRequest();
    }
}
