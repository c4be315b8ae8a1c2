/*
 * Holds the composable body of the login route, which passes the optional "from" navigation
 * argument to LoginMainPage.
 */
package app.route

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.compose.BlockEvent
import app.compose.decodeUriOrEmpty
import app.login.ui.LoginMainPage

object ComposeSingletons {
    val content: @Composable androidx.compose.animation.AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        BlockEvent {
            val args = backStackEntry.arguments
            // A missing argument becomes an empty string; a present one is decoded with
            // decodeUriOrEmpty.
            val from = args?.getString("from")?.let {
                decodeUriOrEmpty(it)
            } ?: ""
            LoginMainPage(from = from)
        }
    }
}
