package app.json

/**
 * Typed reads of one remote config function; each getter gives the default when the key is
 * missing.
 */
interface ConfigReaders {
    fun getInt(key: String, default: Int): Int

    fun getLong(key: String, default: Long): Long

    fun getDouble(key: String, default: Double): Double

    fun getBoolean(key: String, default: Boolean): Boolean

    fun getString(key: String, default: String): String

    /** The value under the "config" key as an object. */
    fun getObject(default: Any?): Any?

    fun getValue(key: String): JsonValue?

    companion object {
        /** The channels an ad may show in, e.g. "all" or "IN"; empty when not configured. */
        @JvmStatic
        fun readShowCount(config: ConfigReaders, key: String): String = config.getString(key, "")
    }
}
