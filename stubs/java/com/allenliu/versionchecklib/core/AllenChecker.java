// Stand-in for versionchecklib's AllenChecker (com.allenliu.versionchecklib.core). The real
// library requests version info and downloads the APK itself; here a check opens the dialog
// activity named in the params with their title, message and download URL, and the dialog hands the
// URL to the system. The stand-in makes no network calls of its own.
package com.allenliu.versionchecklib.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AllenChecker {
    private static final String TAG = "AllenChecker";

    private static boolean isDebug;

    private AllenChecker() {
    }

    public static void init(boolean debug) {
        isDebug = debug;
    }

    public static void startVersionCheck(Context context, VersionParams params) {
        if (isDebug) {
            Log.d(TAG, "version dialog for " + params.getDownloadUrl());
        }
        Intent intent = new Intent(context, params.getCustomDownloadActivityClass());
        intent.putExtra(VersionDialogActivity.EXTRA_TITLE, params.getTitle());
        intent.putExtra(VersionDialogActivity.EXTRA_UPDATE_MSG, params.getUpdateMsg());
        intent.putExtra(VersionDialogActivity.EXTRA_DOWNLOAD_URL, params.getDownloadUrl());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The real library stops its request and download service here. The stand-in runs none, so
     * there is nothing to stop.
     */
    public static void cancelMission() {
    }
}
