package app.home

import androidx.compose.runtime.i_2
import androidx.navigation.d_2
import c0.h_2
import compose.decodeUriOrEmpty
import app.playlist.PlaylistEditPage

class PlaylistCardContent(private val navBackStackEntry: d_2) : (h_2, i_2, Int) -> Unit {
    override fun invoke(
        headerState: h_2,
        composer: i_2,
        changed: Int
    ) {
        // Masks changed with 0x51. 0x12 gives 0x10, which takes composer.B() when composer.j()
        // holds. 0x11 gives 0x11 and renders.
        if (changed and 0x51 == 0x10 && composer.j()) {
            composer.B()
        } else {
            // Each of playlistId, name and cover is decoded, and becomes "" when the entry or the
            // key is missing.
            PlaylistEditPage(
                playlistId = navBackStackEntry.a()
                    ?.getString("playlistId")?.let { decodeUriOrEmpty(it) } ?: "",
                name = navBackStackEntry.a()
                    ?.getString("name")?.let { decodeUriOrEmpty(it) } ?: "",
                cover = navBackStackEntry.a()?.getString("cover")
                    ?.let { decodeUriOrEmpty(it) } ?: "",
                composer = composer,
                changed = 0
            )
        }
    }
}
