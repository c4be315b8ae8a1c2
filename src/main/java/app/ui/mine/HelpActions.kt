package app.ui.mine

import app.compose.NavigationHelper

/** "Solved" on a help topic: back to the list. */
object HelpFirstButtonClick : () -> Unit {
    override fun invoke() {
        NavigationHelper.navController.get()?.popBackStack()
    }
}

/** "Not solved" on a help topic: on to feedback. */
object HelpSecondButtonClick : () -> Unit {
    override fun invoke() = FeedbackClick()
}

/** The feedback link under a help topic. */
object HelpLinkClick : () -> Unit {
    override fun invoke() = FeedbackClick()
}
