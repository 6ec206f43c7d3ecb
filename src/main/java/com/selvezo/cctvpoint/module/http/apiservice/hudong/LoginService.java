/*
 * Retrofit interface that posts the phone number as loginname and the SMS code as smsauthcode,
 * returning a LoginEntity.
 */
package com.selvezo.cctvpoint.module.http.apiservice.hudong;

import com.selvezo.cctvpoint.ui.login.module.LoginEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginService {
    @FormUrlEncoded
    @POST("User/userLogin")
    Observable<LoginEntity> login(@Field("loginname") String phone, @Field("smsauthcode") String smsCode);
}
