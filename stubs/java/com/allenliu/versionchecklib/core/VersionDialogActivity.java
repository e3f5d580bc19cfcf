// Stand-in for versionchecklib's VersionDialogActivity (com.allenliu.versionchecklib.core): the
// activity AllenChecker opens for a new version. It reads the title, message and download URL from
// its intent and shows the update dialog; "download" hands the URL to the system (ACTION_VIEW)
// instead of downloading in the app. Subclasses replace showVersionDialog with their own dialog.
package com.allenliu.versionchecklib.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class VersionDialogActivity extends Activity {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_UPDATE_MSG = "text";
    static final String EXTRA_DOWNLOAD_URL = "downloadUrl";

    private String versionTitle;
    private String versionUpdateMsg;
    private String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        versionTitle = intent.getStringExtra(EXTRA_TITLE);
        versionUpdateMsg = intent.getStringExtra(EXTRA_UPDATE_MSG);
        downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
        showVersionDialog();
    }

    protected String getVersionTitle() {
        return versionTitle;
    }

    protected String getVersionUpdateMsg() {
        return versionUpdateMsg;
    }

    public void showVersionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(versionTitle)
                .setMessage(versionUpdateMsg)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dealAPK();
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Hands the download URL to the system, which opens it (a browser or download manager).
     */
    public void dealAPK() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
