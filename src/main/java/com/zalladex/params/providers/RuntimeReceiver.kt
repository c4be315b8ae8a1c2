/*
 * On every broadcast, whatever the intent, recomputes the network type and stores it under "net"
 * in the RuntimeParams it was built with.
 */
package com.zalladex.params.providers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.NetworkMonitor
import app.device.RuntimeParams

class RuntimeReceiver(val params: RuntimeParams) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        params.putParam("net", NetworkMonitor.getNetworkType(params.context!!))
    }
}
