/*
 * Listens for connectivity broadcasts, records whether the internet is reachable in
 * Config.isNetWorkAvailable and announces the state through NetWorkEvent as "1" for reachable or
 * "0" for not.
 */
package com.pelnemex.weeklysalary.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.event.NetWorkEvent;
import com.pelnemex.weeklysalary.utils.NetWorkIsAvailable;

public class NetWorkService extends BroadcastReceiver
{
    private String Tag = "ll_aution_NetWorkService";
    @Override public void onReceive(Context context, Intent intent)
    {

        // Broadcasts with any other action are ignored and leave the flag as it was.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
        {
            if (NetWorkIsAvailable.isInternetConnected(context))
            {// 网络可用
                Log.e(Tag, "网络从不可用变为可用");
                Config.isNetWorkAvailable = true;
                // The flag is set before the message is sent, so listeners that read Config see
                // the new state.
                NetWorkEvent.getEvent().sendMessage("1");
            }
            else
            {// 网络不可用
                Log.e(Tag, "网络从可用变为不可用");
                Config.isNetWorkAvailable = false;
                NetWorkEvent.getEvent().sendMessage("0");
            }
        }
    }
}
