/*
 * Reports whether the active network is connected. A missing connectivity service and no active
 * network both count as offline.
 */
package com.pelnemex.weeklysalary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * describe：网络是否可用
 */
public class NetWorkIsAvailable {

    /**
     * 当前有已连接的网络时为 true
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
