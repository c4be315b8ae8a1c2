/*
 * Renders SearchRoute from the destination's from and search arguments, each URI-decoded and empty
 * when missing.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.compose.decodeUriOrEmpty
import androidx.compose.foundation.layout.BoxScope

class SearchResultContent(private val navBackStackEntry: NavBackStackEntry) :
    Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(state: BoxScope, composer: Composer, changed: Int) {
        // When the masked change flags equal 16 and the composer is skipping, the group is skipped
        // and no arguments are read.
        if ((changed and 81) == 16 && composer.skipping) composer.skipToGroupEnd()
        else {
            val from = (navBackStackEntry.arguments?.getString("from")?.decodeUriOrEmpty()?:"")
            val search = (navBackStackEntry.arguments?.getString("search")?.decodeUriOrEmpty()?:"")
            SearchRoute(from = from, search = search, composer = composer)
        }
    }
}
