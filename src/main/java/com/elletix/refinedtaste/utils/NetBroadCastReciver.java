/*
 * Receives connectivity-change broadcasts, stores the freshly computed network state in a static
 * field on the application class, then notifies each listener in the public static list in list
 * order. The state is written before the loop, so a listener that reads
 * MyApplication.mNetWorkState sees the new value.
 */
package com.elletix.refinedtaste.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.utils.XRecycleveiw.NetworkStateUtil;

import java.util.ArrayList;

public class NetBroadCastReciver extends BroadcastReceiver {

    public static ArrayList<NetworkListener> listeners = new ArrayList<>();
    private static String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(connectivityAction)) {
            MyApplication.mNetWorkState = NetworkStateUtil.getNetworkState(context);
            if (listeners.size() > 0) {
                for (NetworkListener listener : listeners) {
                    listener.onNetworkChanged();
                }
            }
        }
    }


    public interface NetworkListener{
        void onNetworkChanged();
    }
}
