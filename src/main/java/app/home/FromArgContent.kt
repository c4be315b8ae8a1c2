/*
 * Box content that passes the back-stack entry's "from" argument, or empty when absent, to
 * RoutePage together with ResetAction.
 */
package app.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import screen.RoutePage

private class FromArgContent(private val backStackEntry: NavBackStackEntry) {
    val content: @Composable androidx.compose.foundation.layout.BoxScope.() -> Unit = {
        val fromRoot = backStackEntry.arguments?.getString("from").orEmpty()
        RoutePage(fromRoot, ResetAction)
    }
}
