package remoteconfig

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalladex.remoteconfig.RemoteConfigNative
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in (README: Stand-ins) for the native side of the remote config: the library "component" and the config
 * service behind it, which can't be had here. Bound to RemoteConfigNative's native_* methods as a Robolectric shadow
 * (robolectric.properties), it answers from remote_config.json beside it, sections holding functions holding keys,
 * as the service delivers them; "${app.api.base}" in a value is the address of the app's own server (the JVM
 * property app.api.base). update delivers the file again and reset drops what was delivered, each reporting back
 * through RemoteConfigNative's callbacks as the library does.
 */
@Implements(RemoteConfigNative::class)
class ShadowRemoteConfigNative {

    @Implementation
    protected fun native_init(uuid: String?, channel: String?, dbVersion: Int, dbPath: String?): Int = if (initialized) -1 else {
        initialized = true
        0
    }

    @Implementation
    protected fun native_getTotalConfig(): String = expand(config.toString())

    @Implementation
    protected fun native_getIntValue(sec: String, func: String, key: String, defValue: Int): Int = value(sec, func, key)?.asInt ?: defValue

    @Implementation
    protected fun native_getLongValue(sec: String, func: String, key: String, defValue: Long): Long = value(sec, func, key)?.asLong ?: defValue

    @Implementation
    protected fun native_getDoubleValue(sec: String, func: String, key: String, defValue: Double): Double = value(sec, func, key)?.asDouble ?: defValue

    @Implementation
    protected fun native_getStringValue(sec: String, func: String, key: String, defValue: String?): String? =
        value(sec, func, key)?.let { expand(if (it.isJsonPrimitive) it.asString else it.toString()) } ?: defValue

    @Implementation
    protected fun native_getBooleanValue(sec: String, func: String, key: String, defValue: Boolean): Boolean = value(sec, func, key)?.asBoolean ?: defValue

    @Implementation
    protected fun native_getJsonValue(sec: String, func: String, key: String, defValue: String?): String? = value(sec, func, key)?.let { expand(it.toString()) } ?: defValue

    @Implementation
    protected fun native_getFunction(sec: String, cond: String): String? = config.getAsJsonObject(sec)?.get(cond)?.let { expand(it.toString()) }

    @Implementation
    protected fun native_getLastUpdateTime(): Long = updated

    @Implementation
    protected fun native_update() {
        delivered = read()
        RemoteConfigNative.onUpdateSuccess()
    }

    @Implementation
    protected fun native_reset() {
        delivered = JsonObject()
        RemoteConfigNative.onResetComplete()
    }

    companion object {
        @Volatile private var initialized = false
        @Volatile private var delivered: JsonObject? = null
        /** When the config was last delivered, in seconds, as the service stamps it. */
        @Volatile private var updated = 0L

        private val config: JsonObject get() = delivered ?: read().also { delivered = it }

        private fun read(): JsonObject = JsonParser.parseString(File(System.getProperty("user.dir"), "stubs/remoteconfig/remote_config.json").readText())
            .asJsonObject.also { updated = System.currentTimeMillis() / 1000 }

        private fun value(sec: String, func: String, key: String): JsonElement? =
            config.getAsJsonObject(sec)?.getAsJsonObject(func)?.get(key)?.takeUnless { it.isJsonNull }

        private fun expand(text: String) = text.replace("\${app.api.base}", System.getProperty("app.api.base").orEmpty())
    }
}
