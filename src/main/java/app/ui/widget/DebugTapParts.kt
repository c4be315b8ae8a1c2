package app.ui.widget

import app.compose.NavigationHelper
import app.intent2.HomePagerRouter

/** The pages the theme page's hidden tap counter (DebugTapHandler) opens, by name. */
object Page {
    val DebugPage: NavigationHelper.NavRoute get() = app.intent2.DebugPage.INSTANCE
}

/** Opens [page] at its route. */
fun HomePagerRouter.navigate(page: NavigationHelper.NavRoute) = navigate(page.route)
