package playstyle

/**
 * Holds two flags and a from string, which default to false and empty.
 */
data class PlayStyleState(
    val showPlayStyle: Boolean = false,
    val formGuide: Boolean = false,
    val from: String = "",
)
