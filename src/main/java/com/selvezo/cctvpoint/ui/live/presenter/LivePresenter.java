/*
 * Loads live detail data through CMSApiManager and drives the view with it: loading, completion
 * and failure go to runInfo, and a successful entity goes to showData. The constructor registers
 * itself with the view, and the latest request's subscription is kept so cancelNetworkRequest can
 * drop it.
 */
package com.selvezo.cctvpoint.ui.live.presenter;

import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.module.http.manager.CMSApiManager;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.ui.live.contract.LiveContract;
import com.selvezo.cctvpoint.ui.live.module.LiveVideoEntity;
import com.selvezo.utils.JsonUtils;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class LivePresenter implements LiveContract.Presenter {
    /**
     * Only the most recent request is kept; each loadLiveDetailData call overwrites it.
     */
    private Subscription mSubscription;

    private final LiveContract.View mView;

    public LivePresenter(@NonNull LiveContract.View view) {
        this.mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void cancelNetworkRequest() {
        // Null before the first load, so cancelling then does nothing.
        if (null != mSubscription) mSubscription.unsubscribe();
    }

    @Override
    public void loadLiveDetailData(String param) {
        CMSApiManager manager = new CMSApiManager();
        mSubscription = manager.loadLiveDetailData(param).subscribe(new Subscriber<LiveVideoEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.runInfo(C.RunInfo.LOADING, "加载中...");
            }

            @Override
            public void onCompleted() {
                mView.runInfo(C.RunInfo.HTTP_COMPLETE, "HTTP请求完成！");
            }

            @Override
            public void onError(Throwable e) {
                // Every error, whatever its cause, is reported as NO_NETWORK.
                mView.runInfo(C.RunInfo.NO_NETWORK, "请检查您的网络连接！");
            }

            @Override
            public void onNext(LiveVideoEntity data) {
                // A null entity or any succeed value other than 1 is reported as ERROR and never
                // reaches showData.
                if (null == data || 1 != data.getSucceed())
                    mView.runInfo(C.RunInfo.ERROR, "发生错误！");
                else
                    mView.showData(data);
            }
        });
    }

    @Override
    public List<CardGroupsEntity.CardGroupsBean> setRelevantData(String data) {
        // data must be JSON array text: "[{...}]" becomes
        // {"cardgroups":[{"style":316,"cards":[{...}]}]}, one group holding all the cards.
        String json = "{\"cardgroups\":[{\"style\":316,\"cards\":" + data + "}]}";
        CardGroupsEntity groupsBean = JsonUtils.jsonToBean(json, CardGroupsEntity.class);
        // Returns the parsed group list, which for this envelope holds that single group.
        return groupsBean.getCardgroups();
    }
}
