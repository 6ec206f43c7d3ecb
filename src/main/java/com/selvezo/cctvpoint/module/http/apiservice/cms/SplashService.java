/*
 * Retrofit interface for a parameterless POST to a fixed path, returning a SplashEntity.
 */
package com.selvezo.cctvpoint.module.http.apiservice.cms;

import com.selvezo.cctvpoint.ui.main.model.SplashEntity;

import retrofit2.http.POST;

import rx.Observable;

public interface SplashService {
    @POST("cctvmobileinf/rest/cctv/splash/update")
    Observable<SplashEntity> getSplash();
}
