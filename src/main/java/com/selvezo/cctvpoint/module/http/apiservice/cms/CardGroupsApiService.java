/*
 * Retrofit interface for a form-encoded POST whose target comes from the caller through @Url,
 * sending one json field and returning a CardGroupsEntity.
 */
package com.selvezo.cctvpoint.module.http.apiservice.cms;

import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface CardGroupsApiService {
    @FormUrlEncoded
    @POST
    Observable<CardGroupsEntity> loadData(@Url String urlReplace, @Field("json") String json);
}
