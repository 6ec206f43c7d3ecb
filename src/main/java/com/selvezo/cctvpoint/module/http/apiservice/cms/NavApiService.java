/*
 * Retrofit interface for a POST with no parameters that returns a NavEntity.
 */
package com.selvezo.cctvpoint.module.http.apiservice.cms;

import com.selvezo.cctvpoint.ui.main.model.NavEntity;

import retrofit2.http.POST;

import rx.Observable;

public interface NavApiService {
    @POST("cctvmobileinf/rest/cctv/nav")
    Observable<NavEntity> loadData();
}
