/*
 * Sends the foryou_page_show analytics event only when the home pager's list index equals
 * MusicHomeViewModel.trialDialogTitleRes.
 */
package app.home

import app.intent2.HomePagerRouter
import app.music.ui.MusicHomeViewModel
import app.util.AnalyticsEvents

object ForYouPageShowTracker : () -> Unit {
    override fun invoke() {
        val index = HomePagerRouter.listIndex.value
        if (index == MusicHomeViewModel.trialDialogTitleRes) AnalyticsEvents.sendEvent("foryou_page_show")
    }
}
