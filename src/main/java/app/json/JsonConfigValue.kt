/*
 * Wraps one Gson JsonElement from remote configuration and reads it leniently as a string, number,
 * boolean or object. The numeric and boolean readers accept either a native primitive or a string
 * holding the value, and return zero or false instead of throwing. The two object readers keep
 * their results in separate fields.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.raldanor.musicplayer.config.RemindNewVersionBean
import java.lang.reflect.Type
import stream.download.AppLog

class JsonConfigValue(private val jsonElement: JsonElement) : JsonValue {

    /**
     * Stays null after a failed parse, so the next asObject call parses again.
     */
    private var parsedObject: Any? = null
    /**
     * Once set, it is returned by every later deserialize call, whatever Type is passed.
     */
    private var cachedValue: Any? = null

    override fun asString(): String {
        // Objects, arrays, numbers and booleans come back as JSON text, e.g. 42 or {"a":1}.
        return if (jsonElement.isJsonPrimitive && jsonElement.asJsonPrimitive.isString) {
            jsonElement.asString
        } else {
            jsonElement.toString()
        }
    }

    override fun asInt(): Int {
        // A string "12" gives 12, while "12.5" or "abc" logs and gives 0; booleans, objects and
        // arrays give 0 without a log.
        return if (jsonElement.isJsonPrimitive && jsonElement.asJsonPrimitive.isNumber) {
            jsonElement.asInt
        } else if (jsonElement.isJsonPrimitive && jsonElement.asJsonPrimitive.isString) {
            try {
                jsonElement.asString.toInt()
            } catch (e: NumberFormatException) {
                AppLog.error("configValue is $jsonElement and asInt error = ${e.message}")
                0
            }
        } else {
            0
        }
    }

    override fun asDouble(): Double {
        // Same rules as asInt, and "1e3" parses to 1000.0.
        return if (jsonElement.isJsonPrimitive && jsonElement.asJsonPrimitive.isNumber) {
            jsonElement.asDouble
        } else if (jsonElement.isJsonPrimitive && jsonElement.asJsonPrimitive.isString) {
            try {
                jsonElement.asString.toDouble()
            } catch (e: NumberFormatException) {
                AppLog.error("configValue is $jsonElement and asDouble error ${e.message}")
                0.0
            }
        } else {
            0.0
        }
    }

    override fun asLong(): Long {
        return if (jsonElement.isJsonPrimitive && jsonElement.asJsonPrimitive.isNumber) {
            jsonElement.asLong
        } else if (jsonElement.isJsonPrimitive && jsonElement.asJsonPrimitive.isString) {
            try {
                jsonElement.asString.toLong()
            } catch (e: NumberFormatException) {
                AppLog.error("configValue is $jsonElement and asLong error = ${e.message}")
                0L
            }
        } else {
            0L
        }
    }

    override fun asBoolean(): Boolean {
        // Only a string equal to "true", ignoring case, gives true; "yes", "1" or a numeric
        // primitive give false.
        return if (jsonElement.isJsonPrimitive && jsonElement.asJsonPrimitive.isBoolean) {
            jsonElement.asBoolean
        } else if (jsonElement.isJsonPrimitive && jsonElement.asJsonPrimitive.isString) {
            try {
                jsonElement.asString.toBoolean()
            } catch (e: Exception) {
                AppLog.error("configValue is $jsonElement and asBoolean error")
                false
            }
        } else false
    }

    override fun <T> deserialize(type: Type): T? {
        cachedValue?.let {
            return it as T
        }
        return try {
            // A failure logs and returns null, which is not cached, so a later call retries.
            Gson().fromJson<T>(jsonElement, type)
        } catch (e: Exception) {
            AppLog.error("configValue is $jsonElement and asObject($type) error = ${e.message}")
            null
        }?.also {
            cachedValue = it
        }
    }

    override fun asObject(): Any? {
        // Always targets RemindNewVersionBean, whatever the element holds.
        return parsedObject ?: try {
            Gson().fromJson(jsonElement, RemindNewVersionBean::class.java)
        } catch (e: Exception) {
            AppLog.error("configValue is $jsonElement and asObject(${RemindNewVersionBean::class.java}) error = ${e.message}")
            null
        }.also {
            parsedObject = it
        }
    }
}
