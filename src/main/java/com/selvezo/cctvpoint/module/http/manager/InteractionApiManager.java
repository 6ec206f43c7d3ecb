/*
 * Wraps the user-account endpoints (profile edits, image upload, SMS and third-party login, user
 * info and feedback) as RxJava observables. Each method creates its service through
 * RetrofitBuild.create on the fixed base URL, then runs the request on the io scheduler and
 * delivers results on the Android main thread. Birthday, sex, nickname and image changes all post
 * to one update path and differ only in the fields they send. Most returns are raw and all are
 * cold, so callers cast results and must subscribe before anything is sent.
 */
package com.selvezo.cctvpoint.module.http.manager;

import com.selvezo.cctvpoint.module.http.RetrofitBuild;
import com.selvezo.cctvpoint.module.http.apiservice.hudong.ChangeBirthdayService;
import com.selvezo.cctvpoint.module.http.apiservice.hudong.ChangeNicknameService;
import com.selvezo.cctvpoint.module.http.apiservice.hudong.ChangeSexService;
import com.selvezo.cctvpoint.module.http.apiservice.hudong.LoginService;
import com.selvezo.cctvpoint.module.http.apiservice.hudong.SmsCodeService;
import com.selvezo.cctvpoint.module.http.apiservice.hudong.ThirdLoginService;
import com.selvezo.cctvpoint.module.http.apiservice.hudong.UploadImgService;
import com.selvezo.cctvpoint.module.http.apiservice.hudong.UserInfoService;
import com.selvezo.cctvpoint.module.http.apiservice.hudong.UserReportService;
import com.selvezo.cctvpoint.utils.User;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InteractionApiManager {
    /**
     * The trailing slash makes relative service paths append after api.php/ rather than replace
     * it.
     */
    private final String BASE_URL = "https://interact.example/api.php/";

    /**
     * Each profile edit sends uid plus only the one changed field; no other field is put in the
     * form body.
     */
    public Observable changeBirthday(String uid, String birthday) {
        return RetrofitBuild.create(BASE_URL).create(ChangeBirthdayService.class)
                .changeBirthday(uid, birthday)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable changeSex(String uid, String sex) {
        return RetrofitBuild.create(BASE_URL).create(ChangeSexService.class)
                .changeSex(uid, sex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable changeNickname(String uid, String nickname) {
        return RetrofitBuild.create(BASE_URL).create(ChangeNicknameService.class)
                .changeNickname(uid, nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * dataMap keys become part names and file is sent as one extra part, all in a single multipart
     * request.
     */
    public Observable uploadImg(Map<String, RequestBody> dataMap, MultipartBody.Part file) {
        return RetrofitBuild.create(BASE_URL).create(UploadImgService.class)
                .upload(dataMap, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the phone and SMS code straight through; no check on either is made here.
     */
    public Observable login(String phone, String smsCode) {
        return RetrofitBuild.create(BASE_URL).create(LoginService.class)
                .login(phone, smsCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable thirdLogin(String oauthid, String username, String userlogo, String oauthsource) {
        return RetrofitBuild.create(BASE_URL).create(ThirdLoginService.class)
                .thirdLogin(oauthid, username, userlogo, oauthsource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable getSmsCode(String phone) {
        return RetrofitBuild.create(BASE_URL).create(SmsCodeService.class)
                .smsCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable getUserInfo(String uid) {
        return RetrofitBuild.create(BASE_URL).create(UserInfoService.class)
                .getUserInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other methods this takes no user id: it reads one from User.getUserInfo(0) when
     * called and always sends feedback_type "1".
     */
    public Observable report(String content) {
        return RetrofitBuild.create(BASE_URL).create(UserReportService.class)
                .report(User.getUserInfo(0), content, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
