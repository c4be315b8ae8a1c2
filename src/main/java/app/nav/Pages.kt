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

/** `language_select`: the app language page. */
object LanguagePage {
    val route: String
        get() = app.intent2.LanguageSelectPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.ui.mine.LanguageScreen(viewModel())
    }
}

/** `help_feedback_page/{from}`: the feedback page (FeedbackClick opens it from Me as ".../me"). */
object FeedbackPage {
    val route: String
        get() = app.intent2.HelpFeedbackPage.route + "/{from}"

    @Composable
    fun Content(entry: NavBackStackEntry) {
        feedback.FeedbackPage(entry.arguments?.getString("from").orEmpty())
    }
}

/** `about`: the about page. */
object AboutPage {
    val route: String
        get() = app.intent2.AboutPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.ui.mine.AboutPage()
    }
}

/** `news_detail_page/{id}/{from}`: one news item (from the Recommend cards, local push, the player). */
object ItemPage {
    val route: String
        get() = app.intent2.NewsDetailPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        newsdetail.NewsDetailPage(
            id = entry.arguments?.getString("id").orEmpty(),
            from = entry.arguments?.getString("from").orEmpty(),
            onBack = { NavigationHelper.back() }
        )
    }
}

/** `custom_theme`: the custom theme page (picture, colour, transparency), opened from the theme page. */
object ThemePage {
    val route: String
        get() = app.intent2.CustomThemePage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.ui.mine.CustomThemePage()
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
