// Stand-in for the Umeng push SDK's UmengMessageHandler (com.umeng.message): receives each
// delivered message. A notification message is shown in the status bar; a custom message is left to
// the app's subclass. Tapping a shown notification goes back to PushAgent, which hands the message
// to the notification click handler.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static final String CHANNEL_ID = "umeng_push";

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Notification notification = getNotification(context, msg);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PushAgent agent = PushAgent.getInstance(context);
        int id = agent.nextNotificationId(manager);
        Intent click = new Intent(PushAgent.ACTION_NOTIFICATION_CLICK);
        click.setPackage(context.getPackageName());
        click.putExtra(PushAgent.EXTRA_RAW, msg.getRaw().toString());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        notification.contentIntent = PendingIntent.getBroadcast(context, id, click, flags);
        if (agent.getNotificationPlaySound() == 1) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        manager.notify(id, notification);
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /**
     * The default style: the message's title and text with the app's icon.
     */
    public Notification getNotification(Context context, UMessage msg) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        if (!TextUtils.isEmpty(msg.ticker)) {
            builder.setTicker(msg.ticker);
        }
        return builder.build();
    }
}
