// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi). The Baidu key check can't be
// reached: initialize prepares the cloud HTTP client's token and device info on this device, and
// the coordinate type is recorded as given (no conversion is done anywhere in the stand-ins).
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.http.HttpClient;

public class SDKInitializer {
    private static CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        HttpClient.init(context.getApplicationContext());
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
