/*
 * Retrofit interface posting uid and nickname form fields to the same user update path used for
 * birthday and sex changes.
 */
package com.selvezo.cctvpoint.module.http.apiservice.hudong;

import com.selvezo.cctvpoint.ui.userinfo.module.ChangeEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ChangeNicknameService {
    @FormUrlEncoded
    @POST("user/userUpdate")
    Observable<ChangeEntity> changeNickname(@Field("uid") String uid, @Field("nickname") String nickname);
}
