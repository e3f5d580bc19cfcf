// Stand-in for the Baidu map SDK's AsyncHttpClient (com.baidu.mapapi.http): a plain HTTP GET on a
// background thread with java.net.HttpURLConnection; the answer goes to the callback on that thread.
package com.baidu.mapapi.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AsyncHttpClient {
    private static final int TIMEOUT_MS = 10000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "baidu-http");
            t.setDaemon(true);
            return t;
        }
    });

    public AsyncHttpClient() {
    }

    public void get(final String url, final HttpClient.ProtoResultCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                request(url, callback);
            }
        });
    }

    private void request(String url, HttpClient.ProtoResultCallback callback) {
        HttpURLConnection conn = null;
        String body;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onFailed(HttpClient.HttpStateError.SERVER_ERROR);
                return;
            }
            body = readAll(conn.getInputStream());
        } catch (MalformedURLException e) {
            callback.onFailed(HttpClient.HttpStateError.REQUEST_ERROR);
            return;
        } catch (IOException e) {
            callback.onFailed(HttpClient.HttpStateError.NETWORK_ERROR);
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        callback.onSuccess(body);
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
