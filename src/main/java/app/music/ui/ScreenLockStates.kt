package app.music.ui

import app.intent2.formatDuration

/** The lock-screen player's song state: the same fields as the play bar's. */
typealias ScreenState = PlayingViewState

/**
 * The lock screen's progress bar position, 0..1 of the song's duration; -1 when the duration is
 * unknown.
 */
data class ProgressFraction(val fraction: Float = 0f)

/** A duration in ms as the lock screen shows it (m:ss). */
internal fun formatDuration(ms: Long): String = ms.formatDuration(false)
