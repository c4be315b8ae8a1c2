/*
 * Renders HiddenSongPage for one navigation back stack entry, reading the media type and origin
 * from that entry's arguments.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.compose.decodeUriOrEmpty
import app.hide.HiddenSongPage

class BackStackContent(
    val backStackEntry: NavBackStackEntry
): (BoxScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: BoxScope,
        composer: Composer,
        changed: Int
    ) {
        // When the bits of changed under the mask 0x51 equal 16 and the composer allows skipping,
        // the whole group is skipped and the page is not composed again.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // If the argument bundle or the hideMediaType key is missing, this falls back to
            // audio; only a present value goes through decodeUriOrEmpty.
            val mediaType =
                backStackEntry.arguments?.getString("hideMediaType")?.decodeUriOrEmpty() ?: "audio"
            // from is passed through undecoded and becomes an empty string when absent.
            val from = backStackEntry.arguments?.getString("from") ?: ""
            HiddenSongPage(
                mediaType,
                from,
                composer,
                0
            )
        }
    }
}
