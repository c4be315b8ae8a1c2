package app.ui.mine

import app.intent2.HelpFeedbackPage as FeedbackPage
import app.compose.NavigationHelper as Navigator

/**
 * Navigates to the feedback route with "/me" appended as a path segment.
 */
val FeedbackClick: () -> Unit = { Navigator.navigate(FeedbackPage.route + "/me") }
