/*
 * Retrofit interface with two form-encoded POSTs on fixed paths relative to the base URL: one
 * sends day and returns a live list.
 */
package com.selvezo.cctvpoint.module.http.apiservice.cms;

import com.selvezo.cctvpoint.ui.live.module.LiveListEntity;
import com.selvezo.cctvpoint.ui.live.module.LiveVideoEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface LiveListService {
    @FormUrlEncoded
    @POST("cctvmobileinf/rest/cctv/videolivelist/day")
    Observable<LiveListEntity> getLiveList(@Field("day") String day);

    /**
     * Sends a json form field instead of day and returns a LiveVideoEntity.
     */
    @FormUrlEncoded
    @POST("cctvmobileinf/rest/cctv/videolive")
    Observable<LiveVideoEntity> loadLiveDetailData(@Field("json") String json);
}
