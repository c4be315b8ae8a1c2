/*
 * Shows the playlist edit page for a navigation entry. It fills the page's playlist id, name and
 * cover from the strings stored under playlistId, name and cover.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.compose.foundation.layout.BoxScope
import compose.decodeUriOrEmpty
import app.playlist.PlaylistEditPage

class PlaylistCardContent(private val navBackStackEntry: NavBackStackEntry) : (BoxScope, Composer, Int) -> Unit {
    override fun invoke(
        headerState: BoxScope,
        composer: Composer,
        changed: Int
    ) {
        // Masking changed with 0x51 leaves exactly 0x10 only when bit 0x10 is set and bits 0x01
        // and 0x40 are clear. Only then is composer.j() consulted, and a true result runs
        // composer.B() in place of the page.
        if (changed and 0x51 == 0x10 && composer.j()) {
            composer.B()
        } else {
            // Each argument that is absent or null becomes an empty string, and present ones go
            // through decodeUriOrEmpty.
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
