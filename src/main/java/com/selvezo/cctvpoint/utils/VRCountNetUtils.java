package com.selvezo.cctvpoint.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VRCountNetUtils {
    /**
     * Fire-and-forget GET: both callbacks ignore the result. param must not be null. UTF-8 is
     * always supported, so in practice the catch never leaves encodedParam empty.
     */
    public static void vrCountAcces(Context context, String param) {
        HttpUtils httpUtils = new HttpUtils();
        String encodedParam = "";
        try {
            encodedParam = URLEncoder.encode(param, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.media.example/mobileinf/rest/oly/clicknum/one?json=" + encodedParam, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


}
