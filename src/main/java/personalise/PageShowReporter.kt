/*
 * Waits half a second, then sends one analytics event chosen by the tab's ordinal; only ordinals 0
 * and 5 also pass the player view model's page tag.
 */
package personalise

import app.musicplay.MusicPlayViewModel
import app.util.AnalyticsEvents
import kotlinx.coroutines.delay

suspend fun reportPageShow(
    reportPage: PersonaliseTab,
    viewModel: MusicPlayViewModel
) {
    delay(500L)
    // An ordinal outside 0 to 5 sends nothing.
    when (reportPage.ordinal) {
        0 -> AnalyticsEvents.sendPageEvent("player_style_page_show", viewModel.getPageTag())
        1 -> AnalyticsEvents.logEvent2("cool_mode", Pair("act", "cool_select_show"))
        2 -> AnalyticsEvents.sendSimpleEvent("theme_set")
        3 -> AnalyticsEvents.sendSimpleEvent("lock_screen_set_show")
        4 -> AnalyticsEvents.logEvent2("page_view", Pair("act", "widget_page"))
        5 -> AnalyticsEvents.sendPageEvent("player_app_icon_show", viewModel.getPageTag())
    }
}
