/*
 * Talks to the remote-config content provider at the app's content URI. Every request is a
 * ContentResolver.call with a method code, and the answer comes back in the result Bundle under
 * "$rc.ret". The provider's change notifications are observed only after updateSetting succeeds,
 * or after prepare registers the same observer without a setting. The observer runs on the main
 * thread and holds the manager weakly. It dispatches by path segment: fetch-finished events go to
 * listeners, config updates go to the TransferListeners cached under section plus function, and
 * log and bi events read the stored setting.
 */
package app.remoteconfig

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import app.util.buildContentUri

import com.google.gson.JsonParser
import com.zalladex.remoteconfig.multiprocess.Config

import app.json.ConfigReaders
import app.json.RemoteConfig
import app.json.RemoteConfigParams

import app.transfer.RcListener
import app.transfer.TransferListener

import stream.download.AppLog

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class RcManager(context: Context) {

    private val resolver = context.contentResolver
    private var observer: RcObserver? = null
    private val contentUri = context.buildContentUri()

    private lateinit var setting: RemoteConfigParams

    /**
     * Copy-on-write, so the observer iterates over a snapshot while listeners are added or removed
     * on other threads.
     */
    val listeners = CopyOnWriteArrayList<RcListener>()
    fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        AppLog.info("RcManager # call method = $method,arg = $arg, extra = $extras")
        // Any exception from the provider call is logged and becomes a null result, which
        // getConfig and updateSetting read as no answer.
        return try {
            resolver.call(contentUri, method, arg, extras)
        } catch (e: Exception) {
            AppLog.error("RcManager call exception = ${e.message}")
            if (::setting.isInitialized) setting // read only once a setting has been applied
            null
        }
    }

    fun getConfig(section: String, function: String): ConfigReaders {
        // Section and function are joined with a comma into one argument, e.g. "ads,banner".
        val args = "$section,$function"
        val bundle = call("$4", args, null)
        val ret = bundle?.get("\$rc.ret") as? String ?: ""
        return RemoteConfig(section, function, JsonParser.parseString(ret))
    }

    fun updateSetting(setting: RemoteConfigParams): Boolean {
        // The setting is stored before the provider call, so it stays set even when the call fails
        // and false is returned.
        this.setting = setting
        val configParams = Config(
            setting.serverPort,
            setting.serverHost,
            setting.serverPath,
            setting.productId,
            setting.channel
        )
        val bundle = Bundle()
        bundle.putParcelable("\$rc.param", configParams)
        val response = call("$0", "", bundle)
        // A missing bundle or a non-Boolean answer counts as failure.
        val result = response?.get("\$rc.ret") as? Boolean ?: false
        if (!result) {
            return result
        }
        // The observer is registered only after the provider accepts the setting, and
        // registerObserver ignores repeat calls.
        registerObserver()
        return result
    }

    /**
     * Keyed by section and function joined without a separator, so section "ads" and function
     * "banner" give "adsbanner". The rc.update branch looks listeners up under the same key.
     */
    internal val cache: java.util.HashMap<String, ArrayList<TransferListener>> by lazy { java.util.HashMap() }

    private val caches: ArrayList<TransferListener> by lazy { ArrayList() }

    /**
     * Synchronized together with the null check, so concurrent calls from updateSetting and
     * prepare register at most one observer.
     */
    @Synchronized
    private fun registerObserver() {
        if (this.observer == null) {
            val uri = contentUri.buildUpon().appendPath("remoteconfig").build()
            val observer = RcObserver(resolver, this)
            // notifyForDescendants is true, so changes to any path below .../remoteconfig, such as
            // the rc.update ones, reach onChange.
            resolver.registerContentObserver(uri, true, observer)
            this.observer = observer
        }
    }

    class RcObserver(private var resolver: ContentResolver?, rc: RcManager) :
        ContentObserver(Handler(Looper.getMainLooper())) {

        /**
         * Held weakly so that the resolver's registration does not keep the manager alive. Once
         * the manager is collected, the next change unregisters this observer.
         */
        private val manager: WeakReference<RcManager> = WeakReference(rc)

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            AppLog.info("call observer onchange.....$uri")
            val rc = manager.get()
            if (rc == null) {
                resolver?.unregisterContentObserver(this)
                resolver = null
                return
            }
            if (uri != null) {
                val pathSegments = uri.pathSegments

                // The last path segment carries the outcome. Kotlin's toBoolean gives true only
                // for "true" in any letter case, and false for anything else or a null segment.
                if (pathSegments.contains("rc.finish")) {
                    for (listener in rc.listeners) {
                        listener.onFetchFinished(uri.lastPathSegment.toBoolean())
                    }
                }
                if (pathSegments.contains("rc.update")) {//update
                    // The last two segments are read as section and function, so
                    // .../rc.update/ads/banner gives section ads and function banner. The provider
                    // is queried only when listeners were cached for that key.
                    if (pathSegments.size >= 2 && rc.cache.isNotEmpty()) {
                        val function = pathSegments[pathSegments.size - 1]
                        val section = pathSegments[pathSegments.size - 2]
                        val transferListeners = rc.cache[section + function]
                        transferListeners?.let {
                            val config = rc.getConfig(section, function)
                            for (transferListener in transferListeners) {
                                // The cast holds because getConfig builds a RemoteConfig.
                                transferListener.onResult(section, function, config as RemoteConfig)
                            }
                        }
                    }
                }

                if (pathSegments.contains("rc.log")) {//log
                    // Needs at least three segments, with function, section and result at the end
                    // of the path in that order.
                    val function = pathSegments[pathSegments.size - 3]
                    val section = pathSegments[pathSegments.size - 2]
                    val result = pathSegments[pathSegments.size - 1]
                    rc.setting // throws if no setting has been applied yet
                }

                if (pathSegments.contains("rc.bi")) {//bi
                    val action = pathSegments[pathSegments.size - 2]
                    val param = pathSegments[pathSegments.size - 1]
                    val params = LinkedHashMap<String, String>()
                    // Each JSON field is copied as its JSON text, so a string value keeps its
                    // quotes: {"a":"b"} stores "b", quotes included, under a. A segment that
                    // parses to something other than an object leaves the map empty.
                    val element = JsonParser.parseString(param)
                    if (element.isJsonObject) {
                        val set = element.asJsonObject.entrySet()
                        for (entry in set) {
                            params[entry.key] = entry.value.toString()
                        }
                    }
                    rc.setting // throws if no setting has been applied yet
                }
                if (pathSegments.contains("rc.reset")) {

                }
            }
        }
    }

    /**
     * Subscribes to the provider's notifications, so listeners added afterwards hear when a fetch
     * finishes.
     */
    fun prepare() {
        registerObserver()
    }

    companion object {
        val realConfig: RcManager
            get() = RcHolder.realConfig
    }
}
