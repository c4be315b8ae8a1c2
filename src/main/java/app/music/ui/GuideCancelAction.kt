/*
 * Reports false through onResult, then logs the lockScreen analytics event "guide_cancel".
 */
package app.music.ui

import app.util.AnalyticsEvents

internal class GuideCancelAction(
    private val onResult: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onResult(false)
        AnalyticsEvents.lockScreen("guide_cancel")
    }
}
