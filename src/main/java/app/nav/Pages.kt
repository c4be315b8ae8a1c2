package app.nav

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry

/*
 * The destinations of RootNavHost (app/home/RootPageKt.kt): each page has the route of its page
 * object in app/intent2, which the code navigates to, and the content shown for it.
 */

/** The start destination: empty (as HomeDestination), so the home pager drawn under it shows. */
object EmptyPage {
    val route: String
        get() = app.intent2.EmptyPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        Box(Modifier.fillMaxSize())
    }
}
