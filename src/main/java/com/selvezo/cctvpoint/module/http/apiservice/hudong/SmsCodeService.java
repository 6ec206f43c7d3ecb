/*
 * Retrofit interface that posts a phone form field to the SMS code path and returns an
 * SmsCodeEntity.
 */
package com.selvezo.cctvpoint.module.http.apiservice.hudong;

import com.selvezo.cctvpoint.ui.login.module.SmsCodeEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SmsCodeService {
    @FormUrlEncoded
    @POST("user/userSmscode")
    Observable<SmsCodeEntity> smsCode(@Field("phone") String phone);
}
