/*
 * Shows the hide-songs-by-folder page, taking the media type and origin from the navigation
 * entry's arguments.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.compose.decodeUriOrEmpty
import app.hide.HideSongByFolderPage

class MediaFromRoute(
    private val backStackEntry: NavBackStackEntry
): Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(
        p1: BoxScope,
        p2: Composer,
        p3: Int
    ) {
        if (p3 and 81 != 16 || !p2.skipping) {
            // A present hideMediaType is URI-decoded, else "audio"; from is passed raw, not
            // decoded, and is empty when missing.
            HideSongByFolderPage(
                dataType = backStackEntry.arguments?.getString("hideMediaType")?.let { decodeUriOrEmpty(it) }
                    ?: "audio",
                from = backStackEntry.arguments?.getString("from") ?: "",
                composer = p2,
                changed = 0
            )
        } else {
            // Skipping leaves the previously composed page untouched.
            p2.skipToGroupEnd()
        }
    }

}
