/*
 * Pairs the main screen's view and presenter: the presenter loads navigation data and turns it
 * into tab entries. The view then receives both the built tabs and the raw navigation beans they
 * came from.
 */
package com.selvezo.cctvpoint.ui.main.contract;

import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.base.BasePresenter;
import com.selvezo.cctvpoint.base.BaseView;
import com.selvezo.cctvpoint.ui.main.model.NavEntity;
import com.selvezo.cctvpoint.ui.main.view.adapter.IndexTopNavVo;

import java.util.List;

public interface MainContract {

    interface View extends BaseView<Presenter> {
        void showClassData(@NonNull List<IndexTopNavVo> topNavList, List<NavEntity.NavBean> bean);
    }

    interface Presenter extends BasePresenter {
        void loadClassData();

        void setClassData(@NonNull List<NavEntity.NavBean> bean);
    }
}
