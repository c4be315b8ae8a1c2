package deeplink

/**
 * The defaults describe a hidden dialog with no file selected.
 */
data class SetRingtoneViewState(
    val show: Boolean = false,
    val path: String = "",
    val title: String = "",
    val duration: Long = 0L,
    val isVideo: Boolean = false
) {
    /** The hidden dialog with no file selected, as MainActivity resets it; the number is unused. */
    constructor(@Suppress("UNUSED_PARAMETER") flags: Int) : this()
}
