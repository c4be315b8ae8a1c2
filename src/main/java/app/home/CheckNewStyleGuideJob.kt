/*
 * After a three-second delay, runs the home new-style guide once. When the preference equals 2, it
 * gives the view model three zero rects, picks tab 0 while loading or tab 1 otherwise, and logs
 * analytics. It then sets the preference to 4 so the check fails on later runs.
 */
package app.home

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect
import app.compose.logDebug
import app.music.MusicPreferences
import app.util.AnalyticsEvents
import kotlinx.coroutines.delay

suspend fun checkNewStyleGuide(
    homeViewModel: HomeViewModel
) {
    delay(3000)
    "showHomeNewStyleGuide:${MusicPreferences.showHomeNewStyleGuide}".logDebug("styleGuide")
    if (MusicPreferences.showHomeNewStyleGuide == 2) {
        val states = arrayListOf(
            mutableStateOf(Rect(0f, 0f, 0f, 0f)),
            mutableStateOf(Rect(0f, 0f, 0f, 0f)),
            mutableStateOf(Rect(0f, 0f, 0f, 0f)),
        )
        homeViewModel.stateList = states
        homeViewModel.tabState.value = if (homeViewModel.isLoading()) 0 else 1
        AnalyticsEvents.oldGuid("next", homeViewModel.currentTab().toString())
       MusicPreferences.showHomeNewStyleGuide = 4
    }
}
