/*
 * Invoking it runs one fixed sequence of steps. It navigates to the PlayMusic route, clears the
 * fix red-dot preference, turns notifications off, sets the splash flag to true, sends the
 * fix-completed event and resets pageConfig to PageConfig(0, 7).
 */
package app.ui.widget

import app.util.AnalyticsEvents as Analytics
import library.isSplashVisible
import app.compose.NavigationHelper as Navigator
import main.Routes
import main.pageConfig
import main.setNotifyEnabled
import app.ignorepath.AppPreferences

object ResetStateAction : () -> Unit {
    override fun invoke() {
        Navigator.navigate(Routes.PlayMusic.router)
        AppPreferences.setShowFixRedDot(false)
        setNotifyEnabled(false)
        isSplashVisible.value = true
        Analytics.sendEvent("fix_completed_view")
        pageConfig.value = PageConfig(0, 7)
    }
}
