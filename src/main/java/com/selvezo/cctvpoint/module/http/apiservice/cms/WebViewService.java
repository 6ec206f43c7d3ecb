/*
 * Retrofit interface that posts one form field named url to the click-count path and returns a
 * CardGroupsEntity.
 */
package com.selvezo.cctvpoint.module.http.apiservice.cms;

import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface WebViewService {
    @FormUrlEncoded
    @POST("cctvmobileinf/rest/cctv/clicknum/url")
    Observable<CardGroupsEntity> countPv(@Field("url") String url);
}
