/*
 * Async HTTP callback for one request made by a, routing the outcome back to the main thread.
 * Failures become a status code passed to a.reportFailure. Successes are stored in a.h and parsed
 * by a.f, directly when the callback already runs on the main looper.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
    final a client;

    b(a client) {
        this.client = client;
    }

    @Override
    public void onFailed(final HttpClient.HttpStateError state) {
        // Network errors map to -3, every other failure to 1; reported on the main thread like results.
        this.client.g.post(new Runnable() {
            @Override
            public void run() {
                a.reportFailure(client, state == HttpClient.HttpStateError.NETWORK_ERROR ? -3 : 1);
            }
        });
    }

    @Override
    public void onSuccess(final String responseString) {
        // 把请求结果string先保存在a对象中，之后切换到handler线程
        // 进行响应
        this.client.h = responseString;

        // 当前已在handler线程，直接执行响应
        if (this.client.a()) {
            this.client.f(responseString);
        } else {
            // Off the main thread, a c carrying this callback and the response is posted to g.
            this.client.g.post(new c(this, responseString));
        }
    }
}
