/*
 * Retrofit interface posting a uid form field to the user info path, returning a UserInfoEntity.
 */
package com.selvezo.cctvpoint.module.http.apiservice.hudong;

import com.selvezo.cctvpoint.ui.login.module.UserInfoEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface UserInfoService {
    @FormUrlEncoded
    @POST("User/userGetInfo")
    Observable<UserInfoEntity> getUserInfo(@Field("uid") String uid);
}
