/*
 * Composable destination body that reads and URI-decodes the "from" argument, using an empty
 * string when it is missing. It then shows EqualizerTotalPage with false and DismissAction2.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.compose.decodeUriOrEmpty

private class SearchFromArgContent(private val backStackEntry: NavBackStackEntry) : Function3<HeaderState, Composer, Int, Unit> {
    override fun invoke(p1: HeaderState, p2: Composer, p3: Int) {
        // Reuses prior output when the flags masked with 81 equal 16 and the composer is skipping.
        if (p3 and 81 == 16 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            EqualizerTotalPage(false, backStackEntry.arguments?.getString("from")?.decodeUriOrEmpty() ?: "", DismissAction2)
        }
    }
}
