/*
 * Debounces connectivity broadcasts: each CONNECTIVITY_ACTION cancels the pending check in
 * NetworkMonitor.networkJob and schedules a new one 800 ms later on the IO dispatcher. This
 * collapses a burst of broadcasts into one check. That check publishes the current state to the
 * state flow, then notifies listeners and the event flow.
 */
package com.raldanor.base.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import app.context.AppContext
import app.util.AppScopes
import app.util.NetworkMonitor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NetworkChangeReceiver : BroadcastReceiver() {
    // The first broadcast only updates the state flow; listeners and the event flow are not notified.
    var ignoreNext = true
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            // Cancelling before relaunching is what collapses the burst; without it every
            // broadcast would emit after its own delay.
            NetworkMonitor.networkJob?.cancel()
            NetworkMonitor.networkJob = AppScopes.scope().launch(Dispatchers.IO) {
                delay(800L)

                val isConnected = NetworkMonitor.isConnected(AppContext.context)

                NetworkMonitor.stateFlow.emit(isConnected)

                // ignoreNext is per receiver instance, so a newly created receiver skips
                // notification again on its first check.
                if (ignoreNext) {
                    ignoreNext = false
                    return@launch
                }

                // A throwing listener stops the remaining listeners in this loop, but the event
                // flow is still emitted.
                try {
                    NetworkMonitor.listeners.forEach { it.onNetworkChanged(isConnected) }
                } catch (e: Throwable) {
                    // listener errors are ignored
                }

                NetworkMonitor.eventFlow.emit(isConnected)
            }
        }
    }
}
