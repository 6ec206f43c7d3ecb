/*
 * Declares a load callback: a non-null result on success, otherwise a flag with data.
 */
package com.selvezo.cctvpoint.base;

import android.support.annotation.NonNull;

public interface BaseDataSource {
    interface LoadDataCallback {
        void onSuccess(@NonNull Object object);

        void onOtherInfo(int responseFlag,Object object);
    }
}
