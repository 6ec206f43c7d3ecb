/*
 * Groups the live list contract, whose Presenter adds nothing beyond BasePresenter.
 */
package com.selvezo.cctvpoint.ui.main.contract;

import com.selvezo.cctvpoint.base.BasePresenter;

/**
 * 直播列表
 *
 */

public interface LiveListContract {
    interface Presenter extends BasePresenter {

    }
}
