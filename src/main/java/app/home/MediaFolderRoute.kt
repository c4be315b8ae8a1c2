/*
 * Reads the media type and folder from a navigation entry and shows the folder's song detail page
 * inside a box scope. It falls back to "audio" and an empty folder when an argument is missing.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.compose.decodeUriOrEmpty
import app.hide.FolderSongDetailPage

class MediaFolderRoute(
    private val backStackEntry: NavBackStackEntry
) : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(
        p1: BoxScope,
        p2: Composer,
        p3: Int
    ) {
        // Recomposes unless the changed flags report no change and the composer may skip.
        if (p3 and 81 != 16 || !p2.skipping) {
            FolderSongDetailPage(
                // Only a present argument is decoded; the fallbacks are used as they are.
                dataType = backStackEntry.arguments?.getString("hideMediaType")?.let { decodeUriOrEmpty(it) }
                    ?: "audio",
                folder = backStackEntry.arguments?.getString("folder")?.let { decodeUriOrEmpty(it) }
                    ?: "",
                composer = p2,
                changed = 0
            )
        } else {
            // Skipping keeps the page from the previous composition as it is.
            p2.skipToGroupEnd()
        }

    }

}
