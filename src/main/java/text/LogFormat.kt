package text

/**
 * Builds log and toString texts from parts; the builders return a StringBuilder to append more.
 */
object LogFormat {

    @JvmStatic
    fun builder(vararg parts: Any?): StringBuilder {
        val builder = StringBuilder()
        for (part in parts) {
            builder.append(part)
        }
        return builder
    }

    @JvmStatic
    fun builderOf(vararg parts: Any?): StringBuilder = builder(*parts)

    @JvmStatic
    fun concat(vararg parts: Any?): StringBuilder = builder(*parts)

    /** Appends the last value and the closing character, e.g. reasons and ')'. */
    @JvmStatic
    fun format(builder: StringBuilder, value: Any?, end: Char): String =
        builder.append(value).append(end).toString()
}
