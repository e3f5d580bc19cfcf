// Stand-in for the Umeng push SDK's PushAgent (com.umeng.message). The push cloud can't be reached:
// registration hands out a device token made and kept on this device, aliases are kept locally,
// and the handlers the app sets are kept so that whoever delivers a message can drive them
// (getMessageHandler / getNotificationClickHandler). A notification this agent shows reports its
// click back here through a receiver registered at run time.
package com.umeng.message;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    static final String ACTION_NOTIFICATION_CLICK = "com.umeng.message.NOTIFICATION_CLICK";
    static final String EXTRA_RAW = "umeng_raw_message";

    private static final String PREFS = "umeng_push_agent";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> aliases = new HashMap<String, String>();
    private final LinkedList<Integer> shownNotificationIds = new LinkedList<Integer>();
    private int nextNotificationId = 1;
    private int notificationPlaySound;
    private int displayNotificationNumber;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
        registerClickReceiver();
    }

    /**
     * One agent per application: a new Application (as Robolectric makes for each test in the same
     * class loader) gets its own agent, with its receiver and preferences, not the previous one's.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * 1 lets the SDK play the default sound for each notification it shows.
     */
    public void setNotificationPlaySound(int playSound) {
        this.notificationPlaySound = playSound;
    }

    int getNotificationPlaySound() {
        return notificationPlaySound;
    }

    /**
     * At most this many of the agent's notifications stay shown; older ones are removed first.
     * 0 means no limit.
     */
    public void setDisplayNotificationNumber(int number) {
        this.displayNotificationNumber = number;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /**
     * Answers on the main thread with this device's token: made once at random and kept in
     * SharedPreferences, so the device keeps its token across starts.
     */
    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_DEVICE_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "")
                    + Long.toHexString(System.currentTimeMillis());
            sp.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        final String deviceToken = token;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    /**
     * Binds the alias under its type (one alias per type); the callback runs on the main thread.
     */
    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        synchronized (aliases) {
            aliases.put(aliasType, alias);
        }
        answer(callBack, true, "alias " + alias + " added");
    }

    /**
     * Removes the alias when it is the one bound under that type.
     */
    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        boolean removed;
        synchronized (aliases) {
            removed = alias != null && alias.equals(aliases.get(aliasType));
            if (removed) {
                aliases.remove(aliasType);
            }
        }
        answer(callBack, removed, removed ? "alias " + alias + " deleted" : "alias " + alias + " not bound");
    }

    private void answer(final UTrack.ICallBack callBack, final boolean success, final String message) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(success, message);
            }
        });
    }

    /**
     * Takes the id for a notification about to be shown and cancels the oldest ones beyond the
     * display limit.
     */
    synchronized int nextNotificationId(NotificationManager manager) {
        int id = nextNotificationId++;
        shownNotificationIds.addLast(id);
        while (displayNotificationNumber > 0 && shownNotificationIds.size() > displayNotificationNumber) {
            manager.cancel(shownNotificationIds.removeFirst());
        }
        return id;
    }

    private void registerClickReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                String raw = intent.getStringExtra(EXTRA_RAW);
                if (raw == null) {
                    return;
                }
                try {
                    notificationClickHandler.handleMessage(context, new UMessage(new JSONObject(raw)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_NOTIFICATION_CLICK);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
