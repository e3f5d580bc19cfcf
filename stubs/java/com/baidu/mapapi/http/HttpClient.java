// Stand-in for the Baidu map SDK's HttpClient (com.baidu.mapapi.http): the auth token and device
// info appended to cloud requests, and the callback type of AsyncHttpClient. The token is made on
// this device when SDKInitializer.initialize runs (the Baidu key service can't be reached).
package com.baidu.mapapi.http;

import android.content.Context;
import android.os.Build;

import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.UUID;

public class HttpClient {
    private static volatile String authToken;
    private static volatile String phoneInfo = "&os=android";

    public enum HttpStateError {
        NETWORK_ERROR,
        REQUEST_ERROR,
        SERVER_ERROR
    }

    public static abstract class ProtoResultCallback {
        public abstract void onSuccess(String result);

        public abstract void onFailed(HttpStateError state);
    }

    /**
     * Called by SDKInitializer.initialize.
     */
    public static void init(Context context) {
        authToken = UUID.randomUUID().toString().replace("-", "");
        phoneInfo = "&os=android&sv=" + Build.VERSION.SDK_INT
                + "&mb=" + AppMD5.encodeUrlParamsValue(Build.MODEL)
                + "&pcn=" + AppMD5.encodeUrlParamsValue(context.getPackageName());
    }

    /**
     * null until SDKInitializer.initialize has run.
     */
    public static String getAuthToken() {
        return authToken;
    }

    /**
     * Device parameters for a request URL, starting with "&".
     */
    public static String getPhoneInfo() {
        return phoneInfo;
    }
}
