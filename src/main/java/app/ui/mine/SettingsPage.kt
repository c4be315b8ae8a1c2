/*
 * Settings screen that logs page and setting analytics once it enters composition, then shows the
 * playback settings inside a titled app bar layout.
 */
package app.ui.mine

import androidx.compose.runtime.Composable
import app.compose.CommonLayoutWithTitleBar as AppBar
import app.compose.NavigationHelper
import com.raldanor.musicplayer.R
import app.util.AnalyticsEvents

@Composable
fun SettingsPage() {
    // The Unit key makes the effect run once per entry into composition, not on each
    // recomposition.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        val analytics = AnalyticsEvents.instance
        analytics.logPageEvent("settings_page_show")
        analytics.logSettingEvent("setting_show")
    }
    AppBar(
        titleResId = R.string.settings,
        navController = NavigationHelper.navController.get(),
        content = { PlaybackSettingContent() }
    )
}
