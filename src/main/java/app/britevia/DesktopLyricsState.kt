package app.britevia

/** The desktop lyrics view model's track state: whether the playing song is a favourite. */
data class DesktopLyricsUiState(val favorite: Boolean = false)

/**
 * The playing song as the desktop lyrics show it: [state] -1 with no song; [isValid] false while the
 * player is idle (a press then replays the song), [isPlaying] while it plays.
 */
data class LyricsPlayInfo(
    val state: Int,
    val path: String = "",
    val title: String = "",
    val artist: String = "",
    val songId: String = "",
    val cover: String = "",
    val isValid: Boolean = false,
    val isPlaying: Boolean = false,
)

/** The desktop lyrics' playback buttons. */
enum class DesktopLyricsAction { PlayPause, Next, Previous }

/** What LyricsDesktopView reads: the song whose lyrics show and whether playback is paused. */
data class DesktopLyricsViewState(val musicId: String, val isPaused: Boolean)

/** Whether the previous / next buttons are enabled. */
data class DesktopLyricsControls(val hasPrevious: Boolean, val hasNext: Boolean)
