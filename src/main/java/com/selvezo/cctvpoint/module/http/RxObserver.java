package com.selvezo.cctvpoint.module.http;

import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.base.BaseDataSource;
import com.selvezo.utils.LogUtils;
import com.google.common.base.Preconditions;

import rx.Subscriber;

public class RxObserver<T> extends Subscriber<T> {
    private BaseDataSource.LoadDataCallback mCallback;

    public RxObserver(@NonNull BaseDataSource.LoadDataCallback callback) {
        mCallback = Preconditions.checkNotNull(callback);
    }

    @Override
    public void onCompleted() {
        // 5: request completed
        mCallback.onOtherInfo(5, "HTTP请求完成！");
    }

    @Override
    public void onError(Throwable e) {
        // 3: request failed
        mCallback.onOtherInfo(3, "发生错误！");
        LogUtils.e(e);
    }

    @Override
    public void onNext(T t) {
        mCallback.onSuccess(t);
    }
}
