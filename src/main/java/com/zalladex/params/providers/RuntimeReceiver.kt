package com.zalladex.params.providers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.NetworkMonitor as CodecInfo
import app.device.DeviceParams2

class RuntimeReceiver(val params: DeviceParams2) : BroadcastReceiver() {

    /**
     * Every broadcast refreshes "net". The intent is not read, and a null params.context throws.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        params.putParam("net", CodecInfo.getNetworkType(params.context!!))
    }
}
