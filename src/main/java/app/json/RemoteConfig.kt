/*
 * Answers typed lookups for one section and function from a remote JSON object. Every getter goes
 * through getConfigValue, which wraps the key's element in a JsonConfigValue, caches that wrapper
 * per key and leaves conversion to it.
 */
package app.json

import com.google.gson.JsonElement
import stream.download.AppLog

class RemoteConfig (
    sectionKey: String,
    functionKey: String,
    private val remoteJson: JsonElement?
) : ConfigReaders {

    /**
     * Holds only hits, so each lookup of a missing key rechecks the JSON and logs again.
     */
    private val valueCache by lazy { hashMapOf<String, Any?>() }

    init {
        if (remoteJson == null) {
            AppLog.warn("sectionKey=$sectionKey, functionKey=$functionKey, remoteJsonElement is empty!")
        }
    }

    private fun getConfigValue(key: String): JsonValue? {
        // Locking the map makes check-then-insert atomic, so each key gets one wrapper.
        return synchronized(valueCache) {
            if (key in valueCache) {
                valueCache[key] as JsonValue?
            } else {
                // A null or non-object root, or an absent key, yields null; a key mapped to JSON
                // null is still wrapped.
                if (remoteJson != null && remoteJson.isJsonObject && remoteJson.asJsonObject.has(key)) {
                    val configs = remoteJson.asJsonObject.get(key)
                    JsonConfigValue(configs).also {
                        valueCache[key] = it
                    }
                } else {

                    AppLog.warn("can not find the value by $key!")
                    null
                }
            }
        }
    }

    override fun getInt(key: String, default: Int): Int {
        // The default applies only when the key is missing; a present value such as "abc" returns
        // 0, not default.
        return getConfigValue(key)?.asInt() ?: default
    }

    override fun getLong(key: String, default: Long): Long {
        return getConfigValue(key)?.asLong() ?: default
    }

    override fun getDouble(key: String, default: Double): Double {
        return getConfigValue(key)?.asDouble() ?: default
    }

    override fun getBoolean(key: String, default: Boolean): Boolean {
        return getConfigValue(key)?.asBoolean() ?: default
    }

    override fun getString(key: String, default: String): String {
        return getConfigValue(key)?.asString() ?: default
    }

    override fun getObject(default: Any?): Any? {
        // Reads the fixed key "config"; default also covers a failed object parse.
        return getConfigValue("config")?.asObject() ?: default
    }

    override fun getValue(key: String): JsonValue? {
        return getConfigValue(key)
    }
}
