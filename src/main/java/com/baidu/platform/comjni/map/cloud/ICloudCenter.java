package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

/**
 * Cloud request centre: one listener, and the three request kinds, each taking the request URL and
 * returning whether it was sent.
 */
public interface ICloudCenter {
    void a(CloudListener listener);

    /** Cloud search. */
    boolean a(String url);

    /** Detail search. */
    boolean b(String url);

    /** Cloud reverse geocode. */
    boolean c(String url);
}
