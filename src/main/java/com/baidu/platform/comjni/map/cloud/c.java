package com.baidu.platform.comjni.map.cloud;

/**
 * Posted by b to the main-looper handler: parses the answer and reports it to the listener there.
 */
class c implements Runnable {
    private final b callback;
    private final String response;

    c(b callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.client.f(response);
    }
}
