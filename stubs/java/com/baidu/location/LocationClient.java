// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location). Location is a device:
// this client hands on to android.location.LocationManager (GPS and/or network provider, as the
// option's mode says), turns each fix into a BDLocation (TypeGpsLocation for GPS,
// TypeNetWorkLocation otherwise; coordinates taken as is) and calls the registered listeners on the
// main thread. When no provider can be used it reports TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<BDAbstractLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.scanSpan < 1000) {
                // One fix per start / requestLocation.
                locationManager.removeUpdates(this);
            }
            deliver(toBDLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A listener already registered is not added twice.
     */
    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * A new option takes effect at once when the client is running.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
        if (started) {
            locationManager.removeUpdates(fixListener);
            requestUpdates();
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Starts listening; the last fix the device knows is reported at once when there is one.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (requestUpdates()) {
            deliverLastKnown();
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        locationManager.removeUpdates(fixListener);
    }

    /**
     * Asks for a new fix on a running client: the last known fix is reported at once and the
     * providers are asked again.
     */
    public void requestLocation() {
        if (!started) {
            return;
        }
        locationManager.removeUpdates(fixListener);
        if (requestUpdates()) {
            deliverLastKnown();
        }
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<String>();
        if (option.locationMode != LocationClientOption.LocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    /**
     * Returns false, after reporting TypeCriteriaException, when no provider could be asked (none
     * present or enabled, or no location permission).
     */
    private boolean requestUpdates() {
        long minTime = option.scanSpan >= 1000 ? option.scanSpan : 0;
        boolean any = false;
        for (String provider : providers()) {
            try {
                if (locationManager.getProvider(provider) == null || !locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                locationManager.requestLocationUpdates(provider, minTime, 0f, fixListener, Looper.getMainLooper());
                any = true;
            } catch (SecurityException e) {
                // No location permission for this provider.
            }
        }
        if (!any) {
            BDLocation failure = new BDLocation();
            failure.setLocType(BDLocation.TypeCriteriaException);
            deliver(failure);
        }
        return any;
    }

    private void deliverLastKnown() {
        Location newest = null;
        for (String provider : providers()) {
            try {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (newest == null || l.getTime() > newest.getTime())) {
                    newest = l;
                }
            } catch (SecurityException e) {
                // No location permission for this provider.
            }
        }
        if (newest != null) {
            deliver(toBDLocation(newest));
        }
    }

    /**
     * Android fixes are WGS84 and are passed on unconverted. The real SDK returns coordinates in
     * the coordinate type set on its option, which is GCJ-02 by default.
     */
    private static BDLocation toBDLocation(Location location) {
        BDLocation bd = new BDLocation();
        bd.setLatitude(location.getLatitude());
        bd.setLongitude(location.getLongitude());
        bd.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        return bd;
    }

    /**
     * Posted to the main thread, to the listeners registered when it runs.
     */
    private void deliver(final BDLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
