/*
 * Runs three kinds of cloud map queries over HTTP and hands each parsed result to one
 * CloudListener. A query method records the request kind in b and the token flag in d. Then e
 * builds the final URL with auth token, phone info and signature, and d sends it through the async
 * client with a b callback. That callback returns here: successes reach f and failures reach
 * a(int) via reportFailure, both on the main thread. Because b is a plain field read only when the
 * response arrives, each response is parsed as the kind of the most recent query.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ICloudCenter; every listener call is made while holding lock a, so a(CloudListener)
 * cannot swap the listener in the middle of a delivery.
 */
public class a implements ICloudCenter {
    /**
     * Handler bound to the main looper; b posts failures and off-main-thread successes onto it, so
     * listener callbacks run on the main thread.
     */
    Handler g;
    /**
     * Body of the last successful response, written by b.onSuccess before it is parsed.
     */
    String h;
    protected final Lock a = new ReentrantLock();
    /**
     * Receives every result; guarded by a both when it is written and during callbacks.
     */
    private CloudListener c;
    private AsyncHttpClient f;
    /**
     * When true, e appends the auth token; among the query methods only c(String) sets it.
     */
    private boolean d = true;
    /**
     * When true, e appends a sign parameter.
     */
    private boolean e = true;
    /**
     * Request kind of the latest query (10001, 10002 or 10003); both f and a(int) switch on it to
     * pick the result type and the callback.
     */
    private int b;

    public a() {
        this.f = new AsyncHttpClient();
        this.g = new Handler(Looper.getMainLooper());
    }

    /**
     * Reports a failure by delivering an empty result of the current kind with the given status;
     * if b holds none of the three codes, nothing is delivered.
     */
    private void a(int statusCode) {
        switch (b) {
            case 10001:
                CloudSearchResult localSearchResult = new CloudSearchResult();

                this.a.lock();
                try {
                    this.c.onGetSearchResult(localSearchResult, statusCode);
                    return;
                } finally {
                    this.a.unlock();
                }
            case 10002:
                DetailSearchResult localDetailSearchResult = new DetailSearchResult();

                this.a.lock();
                try {
                    this.c.onGetDetailSearchResult(localDetailSearchResult, statusCode);
                    return;
                } finally {
                    this.a.unlock();
                }
            case 10003:
                CloudRgcResult localCloudRgcResult = new CloudRgcResult();

                this.a.lock();
                try {
                    this.c.onGetCloudRgcResult(localCloudRgcResult, statusCode);
                    return;
                } finally {
                    this.a.unlock();
                }
        }
    }

    // Lets the callback class reach the private failure handler.
    static void reportFailure(a client, int statusCode) {
        client.a(statusCode);
    }

    /**
     * True when called on the main thread; b uses this to call f directly instead of posting.
     */
    final boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Returns false without sending when e produced no URL, so a null from e surfaces as false
     * from the public query methods.
     */
    private boolean d(String url) {
        if (url == null) {
            return false;
        }
        // The callback keeps this instance so that the response comes back to f or a(int).
        this.f.get(url, new b(this));
        return true;
    }

    /**
     * Builds the request URL by appending, in order, the token (if d), the phone info and the sign
     * (if e); null or empty input yields null with no report.
     */
    private String e(String url) {
        if ((url != null) && (!url.equals(""))) {
            String authToken = HttpClient.getAuthToken();
            // A missing token is reported at once as status -4 on the calling thread, not through
            // g, and the null return stops the request.
            if (authToken == null) {
                a(-4);
                return null;
            }

            if (this.d) {
                url = url + "&token=" + AppMD5.encodeUrlParamsValue(authToken);
            }
            url = url + HttpClient.getPhoneInfo();

            if (this.e) {
                // The sign is computed over the encoded query of the URL built so far, so it
                // covers the token and phone info; anything appended later would fall outside it.
                url = url + "&sign=" + AppMD5.getSignMD5String(Uri.parse(url).buildUpon().build().getEncodedQuery());
            }
            return url;
        }

        return null;
    }

    /**
     * Parses the response for the request type in b; unparsable JSON is reported as a failure with
     * status 1.
     */
    final void f(String response) {
        JSONObject obj;
        try {
            obj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            a(1);
            return;
        }
        // Each branch still delivers the result when parseFromJSON throws, with whatever fields
        // were filled and the status it holds.
        switch (b) {
            case 10001:
                CloudSearchResult localSearchResult = new CloudSearchResult();
                try {
                    localSearchResult.parseFromJSON(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                this.a.lock();
                try {
                    this.c.onGetSearchResult(localSearchResult, localSearchResult.status);
                    return;
                } finally {
                    this.a.unlock();
                }
            case 10002:
                DetailSearchResult localDetailSearchResult = new DetailSearchResult();
                try {
                    localDetailSearchResult.parseFromJSON(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                this.a.lock();
                try {
                    this.c.onGetDetailSearchResult(
                            localDetailSearchResult, localDetailSearchResult.status);
                    return;
                } finally {
                    this.a.unlock();
                }
            case 10003:
                CloudRgcResult localCloudRgcResult = new CloudRgcResult();
                try {
                    localCloudRgcResult.parseFromJSON(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                this.a.lock();
                try {
                    this.c.onGetCloudRgcResult(localCloudRgcResult, localCloudRgcResult.status);
                    return;
                } finally {
                    this.a.unlock();
                }
        }
    }

    @Override
    public void a(CloudListener listener) {
        // Taking a means a new listener is installed only between deliveries.
        this.a.lock();
        this.c = listener;
        this.a.unlock();
    }

    @Override
    public boolean a(String param) {
        // Kind 10001 is sent without a token; both assignments must come before e runs, so that e
        // sees the new d.
        this.b = 10001;
        this.d = false;

        return d(e(param));
    }

    @Override
    public boolean b(String param) {
        this.b = 10002;
        this.d = false;

        return d(e(param));
    }

    @Override
    public boolean c(String param) {
        // Kind 10003 is the only query sent with the token.
        this.b = 10003;
        this.d = true;

        return d(e(param));
    }
}
