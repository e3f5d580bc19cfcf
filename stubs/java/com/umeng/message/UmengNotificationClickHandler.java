// Stand-in for the Umeng push SDK's UmengNotificationClickHandler (com.umeng.message): what happens
// when the user taps a push notification, chosen by the message's "after_open" field.
package com.umeng.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

import java.util.Map;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        if (UMessage.NOTIFICATION_GO_URL.equals(msg.after_open)) {
            openUrl(context, msg);
        } else if (UMessage.NOTIFICATION_GO_ACTIVITY.equals(msg.after_open)) {
            openActivity(context, msg);
        } else if (UMessage.NOTIFICATION_GO_CUSTOM.equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        putExtras(intent, msg);
        context.startActivity(intent);
    }

    public void openUrl(Context context, UMessage msg) {
        if (TextUtils.isEmpty(msg.url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openActivity(Context context, UMessage msg) {
        if (TextUtils.isEmpty(msg.activity)) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), msg.activity));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        putExtras(intent, msg);
        context.startActivity(intent);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    private void putExtras(Intent intent, UMessage msg) {
        for (Map.Entry<String, String> e : msg.extra.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
    }
}
