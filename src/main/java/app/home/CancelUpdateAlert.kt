/*
 * Cancel handler for the update alert: it leaves edit mode, then logs the cancel action.
 */
package app.home

import app.intent2.PlayerUiState
import app.util.AnalyticsEvents

object CancelUpdateAlert : Function0<Unit> {

    override fun invoke() {
        PlayerUiState.isEdit.value = false
        AnalyticsEvents.logEvent("update_alert", Pair("act", "cancel"))
    }

}
