/*
 * Click handler that reports true to its callback and then logs a cool_guide_click analytics
 * event.
 */
package app.music.ui

import app.util.AnalyticsEvents

internal class CoolGuideClickLambda(
    private val onResult: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        onResult(true)
        AnalyticsEvents.logClickEvent(
            AnalyticsEvents.instance,
            "cool_guide_click",
            null,
            null,
            6
        )
    }
}
