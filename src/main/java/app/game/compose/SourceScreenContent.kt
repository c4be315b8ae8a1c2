package app.game.compose

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.compose.NavigationHelper
import app.compose.encodeUriOrNone
import androidx.compose.foundation.layout.BoxScope
import game.ui.GameListPage

// Content shown inside BlockEvent; passes the "from" argument of the entry on to the page.
fun SourceScreenContent(
    backStackEntry: NavBackStackEntry,
): @Composable BoxScope.() -> Unit = {
    GameListPage(
        from = backStackEntry.arguments?.getString("from")?.encodeUriOrNone() ?: "",
        onBack = { NavigationHelper.navController.get()?.popBackStack() },
    )
}
