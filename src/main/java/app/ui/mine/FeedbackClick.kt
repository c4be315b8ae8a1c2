package app.ui.mine

import navigation.FeedbackPage
import app.compose.NavigationHelper as Navigator

/**
 * Navigates to the feedback route with "/me" appended as a path segment.
 */
val FeedbackClick: () -> Unit = { Navigator.navigate(FeedbackPage.route + "/me") }
