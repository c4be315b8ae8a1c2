/*
 * Composable content that reads the "from" argument from the back stack entry and URI-decodes it.
 * It passes the result to the transfer screen as the name of the originating page.
 */
package app.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.compose.decodeUriOrEmpty
import app.playlist.transfer.TransferScreen

private class FromTitleContent(private val backStackEntry: NavBackStackEntry) :
    @Composable (HeaderState, Composer, Int) -> Unit {

    @Composable
    override fun invoke(headerState: HeaderState, composer: Composer, changed: Int) {
        // Rendering is skipped only when the changed bits show no input change and the composer is
        // skipping.
        if ((changed and 81) != 16 || !composer.skipping) {
            val fromPageName =
                backStackEntry.arguments?.getString("from")?.decodeUriOrEmpty() ?: ""
            TransferScreen(0, composer, fromPageName)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
