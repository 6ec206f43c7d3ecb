/*
 * Retrofit interface for a multipart POST to the user update path: each map entry becomes a part
 * named by its key, the file part is added as given, and the reply is a ChangeEntity.
 */
package com.selvezo.cctvpoint.module.http.apiservice.hudong;

import com.selvezo.cctvpoint.ui.userinfo.module.ChangeEntity;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;

public interface UploadImgService {
    @Multipart
    @POST("user/userUpdate")
    Observable<ChangeEntity> upload(@PartMap Map<String, RequestBody> dataMap, @Part MultipartBody.Part file);
}
