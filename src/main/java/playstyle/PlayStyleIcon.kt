/*
 * Holds the four playback-control icons twice over: as drawable resource ids that default to
 * detail icons, and as path strings that default to empty. It also carries two boolean flags.
 */
package playstyle

import com.raldanor.musicplayer.R

data class PlayStyleIcon(
    val play: Int = R.drawable.icon_detail_play,
    val pause: Int = R.drawable.icon_detail_pause,
    val next: Int = R.drawable.icon_detail_next,
    val pre: Int = R.drawable.icon_detail_previous,
    val useResourceId: Boolean = true,
    val playPath: String = "",
    val pausePath: String = "",
    val nextPath: String = "",
    val prePath: String = "",
    val useLargeSize: Boolean = false
)
