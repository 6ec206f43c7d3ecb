package com.selvezo.analysis.sdk;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;

/**
 * Runs on the executor thread, which has no Looper, so it reads the last known fix instead of
 * requesting updates. Without a provider or permission the stored fix stays as it is.
 */
final class LocationHelper {
    private final LocationManager manager;
    private String provider;

    LocationHelper(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    boolean selectProvider() {
        provider = manager.getBestProvider(new Criteria(), true);
        return provider != null;
    }

    void refreshLocation() {
        try {
            new LocationForwarder(this).onLocationChanged(manager.getLastKnownLocation(provider));
        } catch (SecurityException e) {
            AgentLog.error(e);
        }
    }
}
