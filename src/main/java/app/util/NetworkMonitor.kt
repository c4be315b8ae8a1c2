/*
 * Tracks network availability. The first read of networkStateFlow or scope registers a
 * NetworkChangeCallback. That callback writes each change into networkStateFlow and also passes it
 * to the listeners in networkCallbacks and to scope, except for the first report when the device
 * was already online at registration. The state flow starts from AppUtils.isNetworkAvailable, so
 * collectors get the current value at once, while scope carries only later changes. Separately,
 * one-shot queries read the active network directly as a 0-3 code or as a name such as "wifi" or
 * "4G", and several aliases forward to these.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.telephony.TelephonyManager
import app.context.AppContext
import app.util4.AppUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.CopyOnWriteArraySet

object NetworkMonitor {
    /**
     * Set before registration is tried and never reset, so a failed registration is not retried.
     */
    private var isMonitoring: Boolean = false

    // Lazily create the shared state flow for network availability
    val networkStateFlow: MutableStateFlow<Boolean> by lazy {
        // Registration happens before the initial value is read. A callback on another thread that
        // touches networkStateFlow waits on this synchronized lazy until the block finishes, then
        // overwrites the initial value.
        startMonitoring()
        MutableStateFlow(AppUtils.isNetworkAvailable(AppContext.appContext))
    }

    // Collection of active BoolListener callbacks
    val networkCallbacks: MutableSet<BoolListener> = CopyOnWriteArraySet()

    // ConnectivityManager.NetworkCallback implementation created lazily
    private val networkCallback: NetworkChangeCallback by lazy {
        NetworkChangeCallback()
    }

    /**
     * Returns the flow's last value rather than querying the system; the first call also starts
     * monitoring.
     */
    fun isNetworkAvailable(): Boolean = networkStateFlow.value

    /**
     * Has no replay, so a collector sees only values emitted after it subscribes; the first read
     * starts monitoring.
     */
    val scope: MutableSharedFlow<Boolean> by lazy {
        startMonitoring()
        // Holds one pending value so tryEmit never suspends. Older pending values are dropped while
        // a collector lags.
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }

    /**
     * Returns 1 for wifi and 2 for cellular. With no active network or capabilities it returns 0,
     * and 3 for any other transport or when the lookup throws. Below API 23 an unlisted type gives
     * 0, so ethernet is 0 there but 3 on newer versions.
     */
    fun getNetworkType(): Int {
        return try {
            val cm = AppContext.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // activeNetwork and getNetworkCapabilities need API 23, so older devices read the
            // NetworkInfo type instead.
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
                    // Wifi is tested first, so a network with both transports counts as 1.
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 2
                    else -> 3
                }
            }
        } catch (t: Throwable) {
            3
        }
    }

    /**
     * Registers the single NetworkChangeCallback at most once per process and never unregisters it
     * here. API 24+ follows the default network; older versions register for networks matching a
     * NetworkRequest built with default settings.
     */
    fun startMonitoring() {
        if (isMonitoring) {
            return
        }
        isMonitoring = true

        val cm = try {
            AppContext.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        } catch (t: Throwable) {
            // If the service lookup fails, monitoring stays marked as started and the flows keep
            // their initial value.
            return
        }

        try {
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
    /** Told of each change after the first broadcast, as NetworkChangeReceiver reports it. */
    fun interface Listener {
        fun onNetworkChanged(isConnected: Boolean)
    }

    /**
     * A copy-on-write set: a listener added twice is kept once, and iteration works on a snapshot,
     * so listeners may add or remove themselves while being told.
     */
    val listeners: MutableSet<Listener> = CopyOnWriteArraySet()

    /** The pending update of NetworkChangeReceiver, cancelled when a newer broadcast comes. */
    var networkJob: Job? = null

    /** The current state; see networkStateFlow. */
    val stateFlow: MutableStateFlow<Boolean>
        get() = networkStateFlow

    /** Each change of state, without the current value; see scope. */
    val eventFlow: MutableSharedFlow<Boolean>
        get() = scope

    /**
     * Another name for scope, like eventFlow.
     */
    val event: MutableSharedFlow<Boolean>
        get() = scope

    /**
     * This and networkState expose the same flow as read-only; reading either starts monitoring.
     */
    fun connectionFlow(): StateFlow<Boolean> = networkStateFlow

    fun networkState(): StateFlow<Boolean> = networkStateFlow

    /**
     * Queries the system on each call instead of using the flow, so it can differ from
     * networkStateFlow between a change and its callback.
     */
    fun isConnected(context: Context? = null): Boolean = AppUtils.isNetworkAvailable(context ?: AppContext.appContext)

    /**
     * hasNetwork, isNetworkConnected and isOnline all run the same fresh check as isConnected with
     * the application context.
     */
    fun hasNetwork(): Boolean = isConnected()

    fun isNetworkConnected(): Boolean = isConnected()

    fun isOnline(): Boolean = isConnected()

    /**
     * Unlike isConnected, a null context is passed on as is rather than replaced by the
     * application context.
     */
    fun isNetworkAvailable(context: Context?): Boolean = AppUtils.isNetworkAvailable(context)

    /**
     * Uses the NetworkInfo API on every version; any exception yields null.
     */
    fun getActiveNetworkInfo(context: Context): NetworkInfo? = try {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
    } catch (t: Throwable) {
        null
    }

    /** The subtype of a connected network, as TelephonyManager numbers them; 0 without one. */
    fun getConnectionType(context: Context): Int =
        getActiveNetworkInfo(context)?.takeIf { it.isConnected }?.subtype ?: 0

    /**
     * "wifi", "2G", "3G", "4G" or "5G" by the active network, "no_net" without one and "unknown"
     * for anything else.
     */
    fun getNetworkTypeName(context: Context): String {
        val info = getActiveNetworkInfo(context)
        // A missing info and a known but disconnected one both count as no network.
        if (info == null || !info.isConnected) {
            return "no_net"
        }
        if (info.type == ConnectivityManager.TYPE_WIFI) {
            return "wifi"
        }
        // Only cellular goes on to the subtype table; every other connected type is "unknown".
        if (info.type != ConnectivityManager.TYPE_MOBILE) {
            return "unknown"
        }
        // For example, NETWORK_TYPE_HSPAP maps to "3G" and NETWORK_TYPE_IWLAN to "4G"; unlisted
        // subtypes give "unknown".
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> "2G"
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3G"
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> "4G"
            TelephonyManager.NETWORK_TYPE_NR -> "5G"
            else -> "unknown"
        }
    }

    /**
     * These three return the name string, unlike getNetworkType() with no argument, which returns
     * the numeric code.
     */
    fun getNetworkType(context: Context): String = getNetworkTypeName(context)

    fun getNetworkState(context: Context): String = getNetworkTypeName(context)

    fun networkType(context: Context): String = getNetworkTypeName(context)

    /** The kind of the active network: 0 none, 1 wifi, 2 mobile, 3 any other. */
    @get:JvmName("getNetworkTypeValue")
    val networkType: Int
        get() {
            // Uses the same 0-3 codes as getNetworkType(), but always reads NetworkInfo and yields
            // 0 when that lookup fails, where getNetworkType() gives 3. The Java name
            // getNetworkTypeValue keeps this getter from clashing with getNetworkType().
            val info = getActiveNetworkInfo(app.context.AppContext.getAppContext())
            return when {
                info == null || !info.isConnected -> 0
                info.type == ConnectivityManager.TYPE_WIFI -> 1
                info.type == ConnectivityManager.TYPE_MOBILE -> 2
                else -> 3
            }
        }
}
