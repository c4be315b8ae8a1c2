/*
 * Opens help and feedback, with "/me" appended to its route.
 */
package app.ui.mine

import app.intent2.HelpFeedbackPage
import app.compose.NavigationHelper

val FeedbackClick: () -> Unit = { NavigationHelper.navigate(HelpFeedbackPage.route + "/me") }
