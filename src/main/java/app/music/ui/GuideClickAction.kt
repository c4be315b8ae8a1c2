/*
 * Reports true to its result handler first, then logs a guide_click lock-screen analytics event.
 */
package app.music.ui

import app.util.AnalyticsEvents

class GuideClickAction(
    private val onResult: (Boolean) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onResult(true)
        AnalyticsEvents.lockScreen("guide_click")
    }
}
