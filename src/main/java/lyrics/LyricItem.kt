package lyrics

/**
 * Defaults give an empty line starting at zero with zero duration.
 */
data class LyricItem(val content: String = "", val startAt: Long = 0L, val duration: Long = 0L) {
    /** The line's words, as the lyric views read them. */
    val text: String get() = content
}
