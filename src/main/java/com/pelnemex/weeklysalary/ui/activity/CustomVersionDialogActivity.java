package com.pelnemex.weeklysalary.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.allenliu.versionchecklib.core.VersionDialogActivity;

/**
 * The update prompt opened by the version check (MainActivity.checkVersion). It shows the title and
 * message the check passed, with an update button that hands the download URL to the system and,
 * unless the update is forced, a cancel button. A forced prompt cannot be dismissed.
 */
public class CustomVersionDialogActivity extends VersionDialogActivity {
    // Dialog style chosen by the caller before the check starts; 2 is the only style in use.
    public static int customVersionDialogIndex = 2;
    // Set by the caller before the check starts: true when this version must be installed.
    public static boolean isForceUpdate = false;

    @Override
    public void showVersionDialog() {
        // The positive button gets no handler here because a builder button always dismisses the
        // dialog when tapped; the real handler is attached after show.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getVersionTitle())
                .setMessage(getVersionUpdateMsg())
                .setCancelable(!isForceUpdate)
                .setPositiveButton("立即更新", null);
        // Only optional prompts get these. Both the cancel button and a back or outside cancel
        // finish the activity, so it never stays open without its dialog.
        if (!isForceUpdate) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        }
        final AlertDialog dialog = builder.show();
        // Set after show so that a forced prompt stays up after the download is handed off.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs on every tap, so each further tap on a forced prompt calls dealAPK
                // again.
                dealAPK();
                if (!isForceUpdate) {
                    dialog.dismiss();
                    finish();
                }
            }
        });
    }
}
