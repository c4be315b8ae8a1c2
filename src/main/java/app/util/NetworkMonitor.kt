package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import app.context.AppContext
import app.render.AppUtils
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

object NetworkMonitor {
    private var isMonitoring: Boolean = false

    // Lazily create the shared state flow for network availability
    val networkStateFlow: MutableStateFlow<Boolean> by lazy {
        startMonitoring()
        MutableStateFlow(AppUtils.isNetworkAvailable(AppContext.appContext))
    }

    // Collection of active BoolListener callbacks
    val networkCallbacks: MutableSet<BoolListener> = mutableSetOf()

    // ConnectivityManager.NetworkCallback implementation created lazily
    private val networkCallback: NetworkChangeCallback by lazy {
        NetworkChangeCallback()
    }

    fun isNetworkAvailable(): Boolean = networkStateFlow.value

    val scope: MutableSharedFlow<Boolean> by lazy {
        // Both lazies call startMonitoring, so whichever is touched first starts it. The
        // isMonitoring guard keeps it to one registration.
        startMonitoring()
        // Holds one pending value so tryEmit never suspends. Further values are dropped while a
        // collector lags.
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_LATEST)
    }

    /**
     * Returns 1 for Wi-Fi, 2 for cellular and 0 with no active network. Other transports or any
     * error give 3, but below API 23 other types give 0.
     */
    fun getNetworkType(): Int {
        return try {
            val cm = AppContext.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            if (Build.VERSION.SDK_INT < 23) {
                when (cm.activeNetworkInfo?.type) {
                    ConnectivityManager.TYPE_WIFI -> 1
                    ConnectivityManager.TYPE_MOBILE -> 2
                    else -> 0
                }
            } else {
                val activeNetwork = cm.activeNetwork ?: return 0
                val capabilities = cm.getNetworkCapabilities(activeNetwork) ?: return 0

                when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 2
                    else -> 3
                }
            }
        } catch (t: Throwable) {
            3
        }
    }

    fun startMonitoring() {
        if (isMonitoring) {
            return
        }
        // Set before the attempt, so a failed registration is never retried.
        isMonitoring = true

        val cm = try {
            AppContext.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        } catch (t: Throwable) {
            return
        }

        try {
            // From API 24 the callback follows the default network only. Below that, the request
            // covers any matching network, so losing one network reports false even if another is
            // up.
            if (Build.VERSION.SDK_INT >= 24) {
                cm.registerDefaultNetworkCallback(networkCallback)
            } else {
                val request = NetworkRequest.Builder().build()
                cm.registerNetworkCallback(
                    request,
                    networkCallback,
                )
            }
        } catch (t: Throwable) {
        }
    }
}
