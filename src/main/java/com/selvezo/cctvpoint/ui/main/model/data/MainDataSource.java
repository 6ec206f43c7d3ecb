/*
 * Single-method contract for loading navigation class data, with the outcome reported through a
 * BaseDataSource callback.
 */
package com.selvezo.cctvpoint.ui.main.model.data;

import android.support.annotation.NonNull;

import com.selvezo.cctvpoint.base.BaseDataSource;

public interface MainDataSource {

    void loadClassData(@NonNull BaseDataSource.LoadDataCallback callback);

}
