/*
 * Adapts an RxJava subscription to a LoadDataCallback: each emitted item goes to onSuccess, while
 * completion and errors go to onOtherInfo as a run-info code with a fixed message.
 */
package com.selvezo.cctvpoint.module.http;

import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.base.BaseDataSource;
import com.selvezo.utils.LogUtils;
import com.google.common.base.Preconditions;

import rx.Subscriber;

public class RxObserver<T> extends Subscriber<T> {
    private BaseDataSource.LoadDataCallback mCallback;

    public RxObserver(@NonNull BaseDataSource.LoadDataCallback callback) {
        // Throws at construction if no callback is given, so no later call can hit a null
        // callback.
        mCallback = Preconditions.checkNotNull(callback);
    }

    @Override
    public void onCompleted() {
        mCallback.onOtherInfo(C.RunInfo.HTTP_COMPLETE, "HTTP请求完成！");
    }

    @Override
    public void onError(Throwable e) {
        mCallback.onOtherInfo(C.RunInfo.ERROR, "发生错误！");
        // The callback gets only the ERROR code, not the Throwable, so the exception is kept only
        // in this log.
        LogUtils.e(e);
    }

    @Override
    public void onNext(T t) {
        mCallback.onSuccess(t);
    }
}
