package app.util

/** Device texts sent as request parameters (brand, model): trimmed, and empty when missing. */
object ParamText {
    fun normalize(s: String?): String = s?.trim() ?: ""
}
