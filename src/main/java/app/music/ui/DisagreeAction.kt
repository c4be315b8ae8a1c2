/*
 * Passes true and false to onResult, then logs the pre_disagree analytics event.
 */
package app.music.ui

import app.util.AnalyticsEvents

class DisagreeAction(val onResult: Function2<Boolean, Boolean, Unit>) :
    Function0<Unit> {
    override fun invoke() {
        onResult.invoke(true, false)
        AnalyticsEvents.logEvent("pre_disagree")
    }
}
