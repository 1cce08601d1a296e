/*
 * Broadcast receiver that writes a log entry for each broadcast it receives, and holds a shared
 * static list of listeners for a one-method callback interface.
 */
package com.elletix.refinedtaste.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class ChoseRecriver extends BroadcastReceiver {

    public static ArrayList<ChoseListener> listeners = new ArrayList<>();
    private static String action = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.log("TAG", "onReceive: 11111111111");
        intent.getAction().equals(action);
    }


    public interface ChoseListener{
        void onChose();
    }
}
