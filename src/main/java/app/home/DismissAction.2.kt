package app.home

import app.util.AnalyticsEvents
import app.intent2.PlayerUiState

object DismissAction: () -> Unit {
    override fun invoke() {
        PlayerUiState.isEdit.value = false
        AnalyticsEvents.logEvent2("update_alert", "act" to "cancel")
    }
}
