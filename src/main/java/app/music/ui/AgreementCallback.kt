/*
 * Reports (false, true) to onResult, then logs the "pre_agree" analytics event.
 */
package app.music.ui

import app.util.AnalyticsEvents

class AgreementCallback(private val onResult: (Boolean, Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onResult(false, true)
        AnalyticsEvents.logEvent("pre_agree")
    }
}
