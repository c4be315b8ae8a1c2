package com.raldanor.base.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import app.context.AppContext as AppContextHolder
import app.util.AppScopes as ScopeProvider
import app.util.NetworkMonitor as NetworkUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.NetworkMonitor as NetworkChecker

class NetworkChangeReceiver : BroadcastReceiver() {
    // The first broadcast only updates the state flow; listeners and the event flow are not notified.
    var ignoreNext = true
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            NetworkUtil.networkJob?.cancel()
            NetworkUtil.networkJob = ScopeProvider.scope().launch(Dispatchers.IO) {
                delay(800L)

                val isConnected = NetworkChecker.isConnected(AppContextHolder.context)

                NetworkUtil.stateFlow.emit(isConnected)

                if (ignoreNext) {
                    ignoreNext = false
                    return@launch
                }

                try {
                    NetworkUtil.listeners.forEach { it.onNetworkChanged(isConnected) }
                } catch (e: Throwable) {
                    // listener errors are ignored
                }

                NetworkUtil.eventFlow.emit(isConnected)
            }
        }
    }
}
