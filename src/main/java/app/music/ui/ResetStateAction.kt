/*
 * Sets the volume in PlayerUiState.adsInfo to 0 by copying the current value, so its other fields
 * stay as they were.
 */
package app.music.ui

import app.intent2.PlayerUiState

internal object ResetStateAction : () -> Unit {
    override fun invoke() {
        PlayerUiState.adsInfo.value =
            PlayerUiState.adsInfo.value.copy(
                volume = 0.0f,
            )
    }
}
