/*
 * Fetches the main screen's navigation data over the network. getInstance lazily creates one
 * shared instance. loadClassData starts a CMSApiManager request and subscribes an RxObserver that
 * reports to the given callback.
 */
package com.selvezo.cctvpoint.ui.main.model.data.remote;

import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.base.BaseDataSource;
import com.selvezo.cctvpoint.module.http.RxObserver;
import com.selvezo.cctvpoint.module.http.manager.CMSApiManager;
import com.selvezo.cctvpoint.ui.main.model.data.MainDataSource;

public class MainRemoteDataSource implements MainDataSource {

    private static MainRemoteDataSource INSTANCE;

    private MainRemoteDataSource() {
    }

    public static MainRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MainRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public void loadClassData(@NonNull BaseDataSource.LoadDataCallback callback) {
        // A new manager is made for each call. The result reaches the caller only through the
        // callback that the observer wraps, never as a return value.
        new CMSApiManager().loadNavData().subscribe(new RxObserver(callback));
    }
}
