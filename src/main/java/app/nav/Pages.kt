package app.nav

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.compose.NavigationHelper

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

/** `settings`: the settings page (Me → Settings). */
object SettingsPage {
    val route: String
        get() = app.intent2.SettingsPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.ui.mine.SettingsPage()
    }
}

/** `debug_remote_config`: the remote-config viewer of the debug tools (DebugPage opens it). */
object DebugRemoteConfigPage {
    val route: String
        get() = app.intent2.DebugRemoteConfigPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.ui.mine.DebugRemoteConfigPage()
    }
}
