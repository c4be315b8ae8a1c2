/*
 * Confirm callback that logs the allow analytics event first, then runs onConfirm.
 */
package app.home

import app.util.AnalyticsEvents

class AllowSongsAction(private val onConfirm: () -> Unit) : Function0<Unit> {

    override fun invoke() {
        AnalyticsEvents.sendEvent("allsong_allow")
        onConfirm()
    }

}
