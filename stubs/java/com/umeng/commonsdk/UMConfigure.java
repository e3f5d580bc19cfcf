// Stand-in for the Umeng common SDK's UMConfigure (com.umeng.commonsdk). The Umeng cloud can't be
// reached here, so there is no session to set up: push registration is done by PushAgent alone.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    /**
     * The real SDK reads the appkey and channel from manifest meta-data and opens its session with
     * the cloud. Without the cloud there is nothing to open.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
