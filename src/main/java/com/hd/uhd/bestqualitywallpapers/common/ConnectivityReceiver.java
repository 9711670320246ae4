package com.hd.uhd.bestqualitywallpapers.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners whether the device is online: once when checkConnectivity is called, then
 * on every connectivity broadcast while it is registered. The splash is such a listener and
 * keeps FileStorage.isConnected current from these calls.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Told about the connection state.
     */
    public interface Listener {
        void onNetworkAvailable();

        void onNetworkUnavailable();
    }

    public List<Listener> listeners = new ArrayList<>();

    /**
     * Reads the active network and tells every listener whether it is connected.
     */
    public void checkConnectivity(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        for (Listener listener : new ArrayList<>(listeners)) {
            if (connected) {
                listener.onNetworkAvailable();
            } else {
                listener.onNetworkUnavailable();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        checkConnectivity(context);
    }
}
