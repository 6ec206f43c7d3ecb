/*
 * Retrofit interface posting oauthid, username, userlogo and oauthsource form fields, and parsing
 * the reply into the same LoginEntity that the phone login returns.
 */
package com.selvezo.cctvpoint.module.http.apiservice.hudong;

import com.selvezo.cctvpoint.ui.login.module.LoginEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ThirdLoginService {
    @FormUrlEncoded
    @POST("User/userOauth")
    Observable<LoginEntity> thirdLogin(@Field("oauthid") String oauthid, @Field("username") String username, @Field
            ("userlogo") String userlogo, @Field("oauthsource") String oauthsource);
}
