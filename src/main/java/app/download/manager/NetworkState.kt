/*
 * Process-wide holder of the current network type, the wifi flag and the listeners.
 * ConnectionCallback writes it and download code reads it. isConnected is true for any type other
 * than "not_net", so it stays true until onLost stores that value.
 */
package app.download.manager

import android.content.Context
import app.util4.AppUtils

object NetworkState {
    lateinit var appContext: Context
    var isWifi = false
    var networkType = ""
    val listeners = ArrayList<NetworkListener>()

    val isConnected: Boolean
        get() {
            if (appContext == null) {
                throw IllegalStateException("please call init method first!!")
            }
            return networkType != "not_net"
        }

    fun isAvailable(): Boolean = isConnected

    /**
     * The type is re-read only when AppUtils.isQuickNetwork returns true. Otherwise this returns
     * the flag last stored by ConnectionCallback.
     */
    fun checkWifi(): Boolean {
        if (AppUtils.isQuickNetwork(appContext!!)) {
            networkType = AppUtils.getNetworkType(appContext!!)
            isWifi = networkType == "wifi"
        }
        if (appContext == null) {
            throw IllegalStateException("please call init method first!!")
        }
        return isWifi
    }

    interface NetworkListener {
        fun onNetworkChanged(netType: String)

        fun onNetworkLost()
    }
}
