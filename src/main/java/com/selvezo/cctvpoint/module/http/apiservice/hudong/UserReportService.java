/*
 * Retrofit interface posting user_id, content and feedback_type form fields to the feedback path;
 * the reply is parsed into a ChangeEntity.
 */
package com.selvezo.cctvpoint.module.http.apiservice.hudong;

import com.selvezo.cctvpoint.ui.userinfo.module.ChangeEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface UserReportService {
    @FormUrlEncoded
    @POST("Feedback/addFeedback")
    Observable<ChangeEntity> report(@Field("user_id") String uid, @Field("content") String content, @Field("feedback_type") String type);
}
