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
 * These wait on their screens (parts 3 and 4) to compile; RootNavHost gets their lines back then.
 */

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

/**
 * `mascot_used_feed_back_page`: the music pet's feedback page, which FeedbackDialogs opens after an
 * upgrade with the pet in use (the first commit's FavoritesDestination content: BlockEvent of
 * ReviewsDestination).
 */
object MascotFeedbackPage {
    val route: String
        get() = app.intent2.MascotUsedFeedbackPage.route

    @Composable
    fun Content(entry: NavBackStackEntry) {
        app.compose.BlockEvent(app.home.ReviewsDestination.content)
    }
}
