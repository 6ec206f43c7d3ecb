package com.selvezo.cctvpoint.ui.main.presenter;

/**
 * 直播列表 Presenter
 *
 */

public class LiveListPresenter {
}
