/*
 * Sets audioPlayAction to "me", then marks the player state as rated.
 */
package app.ui.mine

import app.util.AnalyticsEvents
import app.intent2.PlayerUiState

val RateUsClick: () -> Unit = {
    AnalyticsEvents.audioPlayAction = "me"
    PlayerUiState.setRated(true)
}
