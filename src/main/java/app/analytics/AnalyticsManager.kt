/*
 * Gathers string parameters from registered ParamProvider instances into one ordered map and
 * forwards each single parameter update to every registered ParamListener. init registers three
 * providers once and hooks a network callback to the runtime one. addProvider points each
 * provider's listener at a shared forwarder, so a putParam on any provider reaches all listeners.
 * collectParams merges all providers and adds bucket, country and channel on top.
 */
package app.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest

import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

import app.callback2.ParamListener
import app.device.DeviceParams
import app.device.RuntimeParams
import app.device.NetworkChangeCallback
import app.device.WrappedSettingsParams

object AnalyticsManager {
    private val providers = CopyOnWriteArrayList<ParamProvider>()
    val listeners = CopyOnWriteArrayList<ParamListener>()
    private val deviceProvider = WrappedSettingsParams()

    @SuppressLint("StaticFieldLeak")
    private val networkProvider = RuntimeParams()

    private val forwarder = ListenerForwarder()
    private var initialized = false

    /**
     * -1 means unset. bucketId is used when set and fallbackBucketId only otherwise; an empty
     * country or channel is left out.
     */
    var bucketId = -1
    var fallbackBucketId = -1
    var country = ""
    var channel = ""

    @JvmStatic
    fun collectParams(): LinkedHashMap<String, String> {
        // Providers are merged in the order added, so a later provider wins for a repeated key,
        // and bucket, cou and cha override any provider value.
        val params = linkedMapOf<String, String>()
        providers.forEach { params.putAll(it.getParams()) }
        if (bucketId != -1) {
            // Reduced to 0..99, e.g. 1234 gives 34 and -57 gives 57.
            params["bucket"] = (abs(bucketId % 100)).toString()
        } else if (fallbackBucketId != -1) {
            params["bucket"] = (abs(fallbackBucketId % 100)).toString()
        }
        if (country.isNotEmpty()) {
            params["cou"] = country
        }
        if (channel.isNotEmpty()) {
            params["cha"] = channel
        }
        return params
    }

    /**
     * Only the first call has an effect; later calls with another context or config are ignored.
     */
    fun init(context: Context, config: InitConfig) {
        if (initialized) {
            return
        }
        initialized = true
        networkProvider.context = context
        NetworkRequest.Builder().build().let {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            try {
                cm.registerNetworkCallback(it, NetworkChangeCallback(networkProvider, context))
            } catch (e: Exception) {
                // Registration failures are ignored
            }
        }
        addProvider(DeviceParams(context, config.anm))
        addProvider(networkProvider)
        addProvider(deviceProvider)
    }

    fun addProvider(provider: ParamProvider) {
        // Duplicates are found with contains, so adding the same provider twice keeps one entry.
        if (!providers.contains(provider)) {
            provider.listener = forwarder
            providers.add(provider)
        }
    }

    private class ListenerForwarder : ParamListener {
        override fun onPair(key: String, value: String) {
            listeners.forEach {
                it.onPair(key, value)
            }
        }
    }
}
