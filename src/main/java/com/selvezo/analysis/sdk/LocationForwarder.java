/*
 * Receives location updates and copies each non-null fix into the static SdkConfig.longitude and
 * SdkConfig.latitude, where other code reads the latest value. The provider and status callbacks
 * do nothing. The LocationHelper is set once at construction.
 */
package com.selvezo.analysis.sdk;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationForwarder implements LocationListener {

    /**
     * 对应的LocationHelper
     */
    final LocationHelper source;

    /**
     * 构造器
     *
     * @param source 对应的LocationHelper
     */
    LocationForwarder(LocationHelper source) {
        this.source = source;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The two coordinates are written one after the other without a lock, so a reader between
        // the two writes sees the new longitude with the old latitude.
        if (location != null) {
            SdkConfig.longitude = location.getLongitude();
            SdkConfig.latitude = location.getLatitude();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
