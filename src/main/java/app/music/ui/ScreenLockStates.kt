package app.music.ui

/** The lock-screen player's song state: the same fields as the play bar's. */
typealias ScreenState = PlayingViewState

/**
 * The lock screen's progress bar position, 0..1 of the song's duration; -1 when the duration is
 * unknown.
 */
data class ProgressFraction(val fraction: Float = 0f)
