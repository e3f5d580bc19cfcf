// Stand-in for zhy okhttputils' OkHttpUtils (com.zhy.http.okhttp): holds the process-wide
// okhttp3 client the app configures.
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;

    private OkHttpUtils(OkHttpClient client) {
        this.okHttpClient = client;
    }

    /**
     * A null client is kept here, while okhttputils builds a default OkHttpClient in its place.
     */
    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            if (instance == null) {
                instance = new OkHttpUtils(client);
            }
        }
        return instance;
    }
}
