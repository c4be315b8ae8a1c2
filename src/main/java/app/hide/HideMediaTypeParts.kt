package app.hide

import androidx.compose.runtime.MutableState
import app.core.SdkConfig
import app.util.AnalyticsEvents

// The pieces of the hide & scan page of one media type (HideMediaTypeSection, route hide_media_type_page)
// under the names it calls them by; HideSettingsLoadJob.java / HideSettingsTrackJob.java are their
// compiled coroutine bodies.

/** Loads the stored duration-filter switch and ignore duration of the type into the page's two states. */
fun HideSettingsLoadJob(key: String, durationFilterOpen: MutableState<Boolean>, ignoreDuration: MutableState<Long>) {
    durationFilterOpen.value = key.isDurationFilterOpen()
    ignoreDuration.value = key.getIgnoreDuration()
}

/** Logs the page's show: one "hide_scan" event with act "hide_setting". */
fun HideSectionSongClick() {
    AnalyticsEvents.logEvent2("hide_scan", "act" to "hide_setting", "type" to SdkConfig.sdkVersion)
}
