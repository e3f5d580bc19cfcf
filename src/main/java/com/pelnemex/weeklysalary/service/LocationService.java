package com.pelnemex.weeklysalary.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One LocationClient for the whole app (created in MyApplication). The home screen registers its
 * listener, starts it while shown and stops it while hidden.
 */
public class LocationService {
    // Continuous fixes: the first one usually comes before the clock site is known.
    private static final int SCAN_SPAN_MS = 3000;

    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
        // The options are set before any start, so the very first fix already uses high-accuracy
        // mode and the 3000 ms span.
        client.setLocOption(getDefaultLocationClientOption());
    }

    /**
     * Registering the same listener again has no effect.
     */
    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /**
     * This applies to the shared client, so it changes fixes for every registered listener.
     */
    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    /**
     * GPS and network, a fix every SCAN_SPAN_MS. Coordinates are used as they come (the app
     * compares them with the clock site's BD09LL position).
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Each call returns a new object, so callers can change it without touching the client's
        // current options.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setScanSpan(SCAN_SPAN_MS);
        return option;
    }

    public void start() {
        client.start();
    }

    /**
     * Fixes stop for every listener, since the client is shared.
     */
    public void stop() {
        client.stop();
    }

    public boolean isStart() {
        return client.isStarted();
    }

    /**
     * Re-locate: starts the client again when it was stopped, otherwise asks it for a new fix.
     */
    public void resume() {
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }
}
