/*
 * Builds RxJava observables for the content endpoints: each method gets a Retrofit object from
 * RetrofitBuild.create on BASE_URL, makes the service proxy and calls it. Each chain subscribes on
 * the io scheduler and observes on the Android main thread, so requests run off the UI thread and
 * results arrive on it; nothing is sent until a subscriber attaches.
 */
package com.selvezo.cctvpoint.module.http.manager;

import com.selvezo.cctvpoint.module.http.RetrofitBuild;
import com.selvezo.cctvpoint.module.http.apiservice.cms.CardGroupsApiService;
import com.selvezo.cctvpoint.module.http.apiservice.cms.LiveListService;
import com.selvezo.cctvpoint.module.http.apiservice.cms.NavApiService;
import com.selvezo.cctvpoint.module.http.apiservice.cms.SplashService;
import com.selvezo.cctvpoint.module.http.apiservice.cms.WebViewService;
import com.selvezo.cctvpoint.ui.live.module.LiveListEntity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CMSApiManager {
    /**
     * Relative service paths resolve against this, and the trailing slash makes them append to it
     * rather than replace its last segment.
     */
    private final String BASE_URL = "http://api.example/";

    /**
     * Raw return type, so subscribers get items typed as Object and must cast to SplashEntity.
     */
    public Observable getSplash() {
        return RetrofitBuild.create(BASE_URL).create(SplashService.class)
                .getSplash()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<LiveListEntity> getLiveList(String day) {
        return RetrofitBuild.create(BASE_URL).create(LiveListService.class)
                .getLiveList(day)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable loadCardGroupsData(String urlReplace, String json) {
        return RetrofitBuild.create(BASE_URL).create(CardGroupsApiService.class)
                .loadData(urlReplace, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable loadNavData() {
        return RetrofitBuild.create(BASE_URL).create(NavApiService.class)
                .loadData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same service as getLiveList, but its detail call sends json instead of day.
     */
    public Observable loadLiveDetailData(String json) {
        return RetrofitBuild.create(BASE_URL).create(LiveListService.class)
                .loadLiveDetailData(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable countPv(String url) {
        return RetrofitBuild.create(BASE_URL).create(WebViewService.class)
                .countPv(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
