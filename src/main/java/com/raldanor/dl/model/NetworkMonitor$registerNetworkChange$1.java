/*
 * Handles network-change broadcasts by writing the current type and a connected flag into
 * NetworkState's shared static fields, then telling NetworkState's listeners about a connect or
 * disconnect.
 */
package com.raldanor.dl.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import network.NetworkState;

import app.util.NetworkMonitor;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkMonitor$registerNetworkChange$1 extends BroadcastReceiver {

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        NetworkState networkState;
        if (NetworkMonitor.isNetworkAvailable(context)) {
            networkState = NetworkState.INSTANCE;
            // The type is stored before isConnected because the flag is derived from it:
            // isConnected is true only when the type is wifi.
            NetworkState.netType = NetworkMonitor.getNetworkType(NetworkState.context);
            NetworkState.isConnected = Intrinsics.areEqual(NetworkState.netType, "wifi");
            NetworkState.notifyConnected(networkState);
            return;
        }
        networkState = NetworkState.INSTANCE;
        // With no network, the type becomes not_net and listeners get the disconnect notice.
        NetworkState.netType = "not_net";
        NetworkState.isConnected = false;
        NetworkState.notifyDisconnected(networkState);
    }
}
