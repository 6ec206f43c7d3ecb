/*
 * Issues the three card-group requests over HTTP with Retrofit and RxJava, each against its own
 * path on the same host, with params passed to the API service's loadData. Each load kind keeps
 * its own subscription, so a new request of one kind cancels the previous request of that kind
 * while requests of other kinds keep running. Responses go to an RxObserver wrapped around the
 * caller's callback.
 */
package com.selvezo.cctvpoint.ui.cardgroups.model.data.remote;

import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.base.BaseDataSource.LoadDataCallback;
import com.selvezo.cctvpoint.module.http.RetrofitBuild;
import com.selvezo.cctvpoint.module.http.RxObserver;
import com.selvezo.cctvpoint.module.http.apiservice.cms.CardGroupsApiService;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.ui.cardgroups.model.data.CardGroupsDataSource;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardGroupsRemoteDataSource implements CardGroupsDataSource {

    private static CardGroupsRemoteDataSource INSTANCE;

    //RxJava Subscription
    private Subscription subscribeNormal;
    /**
     * One subscription per load kind; each is null until that kind is first requested.
     */
    private Subscription subscribeRecommendUp;
    private Subscription subscribeRecommendDown;

    public static CardGroupsRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CardGroupsRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public void loadNormalData(@NonNull String params, @NonNull LoadDataCallback callback) {
        // Unsubscribing the earlier request means its callback gets no further events, so two
        // normal loads in a row deliver only the second result.
        if (subscribeNormal != null) {
            subscribeNormal.unsubscribe();
        }

        // A fresh Retrofit instance and service proxy are built on every call.
        Retrofit retrofit = RetrofitBuild.create("http://api.broadcaster.example/");
        // The request runs on the io scheduler and results are delivered on the Android main
        // thread, so callbacks run on the UI thread.
        Observable<CardGroupsEntity> ob =
                retrofit
                        .create(CardGroupsApiService.class)
                        .loadData("cctvmobileinf/rest/cctv/cardgroups", params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

        subscribeNormal = ob.subscribe(new RxObserver(callback));
    }

    @Override
    public void loadRecommendUpPullData(@NonNull String params, @NonNull LoadDataCallback callback) {
        if (subscribeRecommendUp != null) {
            subscribeRecommendUp.unsubscribe();
        }

        Retrofit retrofit = RetrofitBuild.create("http://api.broadcaster.example/");
        Observable<CardGroupsEntity> ob =
                retrofit
                        .create(CardGroupsApiService.class)
                        .loadData("cctvmobileinf/rest/cctv/cardgroups/index/up", params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

        // The field is replaced only after the older up-pull request has already been unsubscribed
        // above, keeping the cancel-before-start order.
        subscribeRecommendUp = ob.subscribe(new RxObserver(callback));
    }

    @Override
    public void loadRecommendDownPullData(@NonNull String params, @NonNull LoadDataCallback callback) {
        if (subscribeRecommendDown != null) {
            subscribeRecommendDown.unsubscribe();
        }

        Retrofit retrofit = RetrofitBuild.create("http://api.broadcaster.example/");
        Observable<CardGroupsEntity> ob =
                retrofit
                        .create(CardGroupsApiService.class)
                        .loadData("cctvmobileinf/rest/cctv/cardgroups/index/down", params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

        subscribeRecommendDown = ob.subscribe(new RxObserver(callback));
    }
}
