/*
 * Renders the folder screen for a navigation destination by reading the folderName and folderPath
 * arguments from the back stack entry, URI-decoding them and passing both to FolderPage.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.compose.decodeUriOrEmpty
import app.music.ui.FolderPage
import androidx.compose.foundation.layout.BoxScope

class FolderContent(private val navBackStackEntry: NavBackStackEntry) :
    Function3<BoxScope, Composer, Int, Unit> {

    override fun invoke(state: BoxScope, composer: Composer, changed: Int) {
        if ((changed and 81) == 16 && composer.skipping) composer.skipToGroupEnd()
        else {
            // Missing arguments or keys fall back to an empty string.
            val name = navBackStackEntry.arguments?.getString("folderName")?.decodeUriOrEmpty() ?: ""
            val path = navBackStackEntry.arguments?.getString("folderPath")?.decodeUriOrEmpty() ?: ""
            FolderPage(name, path, composer = composer)
        }
    }
}
