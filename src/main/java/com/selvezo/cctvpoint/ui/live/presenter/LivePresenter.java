package com.selvezo.cctvpoint.ui.live.presenter;

import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.module.http.manager.CMSApiManager;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.ui.live.contract.LiveContract;
import com.selvezo.cctvpoint.ui.live.module.LiveVideoEntity;
import com.selvezo.utils.JsonUtils;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class LivePresenter implements LiveContract.Presenter {
    private Subscription mSubscription;

    private final LiveContract.View mView;

    /**
     * The constructor hands itself to the view through setPresenter, so the view's presenter is
     * set before construction returns.
     */
    public LivePresenter(@NonNull LiveContract.View view) {
        this.mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void cancelNetworkRequest() {
        // Only the most recent request can be cancelled, because each load overwrites
        // mSubscription.
        if (null != mSubscription) mSubscription.unsubscribe();
    }

    @Override
    public void loadLiveDetailData(String param) {
        CMSApiManager manager = new CMSApiManager();
        mSubscription = manager.loadLiveDetailData(param).subscribe(new Subscriber<LiveVideoEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.runInfo(4, "加载中...");
            }

            @Override
            public void onCompleted() {
                mView.runInfo(5, "HTTP请求完成！");
            }

            @Override
            public void onError(Throwable e) {
                mView.runInfo(1, "请检查您的网络连接！");
            }

            @Override
            public void onNext(LiveVideoEntity data) {
                // A null entity or any succeed value other than 1 is reported as state 3 and never
                // reaches showData.
                if (null == data || 1 != data.getSucceed())
                    mView.runInfo(3, "发生错误！");
                else
                    mView.showData(data);
            }
        });
    }

    @Override
    public List<CardGroupsEntity.CardGroupsBean> setRelevantData(String data) {
        // The result is {"cardgroups":[{"style":316,"cards":<data>}]}, so data must be JSON array
        // text, and the list holds exactly one group.
        String types = "{\"cardgroups\":[{\"style\":316,\"cards\":";
        String typee = "}]}";
        String json = types + data + typee;
        CardGroupsEntity groupsBean = JsonUtils.jsonToBean(json, CardGroupsEntity.class);
        List<CardGroupsEntity.CardGroupsBean> cardBeanList = groupsBean.getCardgroups();
        return cardBeanList;
    }
}
