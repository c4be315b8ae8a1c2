/*
 * Slider handler: divides the value by 1000, truncates it, sets the volume, and stores the
 * returned volume in adsInfo.
 */
package app.music.ui

import app.intent2.PlayerUiState
import app.dallezo.VolumeAdjustHelper

internal object VolumeBarAction : (Float) -> Unit {
    override fun invoke(value: Float) {
        PlayerUiState.getAdsInfo().copy(
            volume = VolumeAdjustHelper.setVolume(
                (value / 1000f).toInt(),
                "volumebar"
            )
        ).let {
            PlayerUiState.adsInfo.value = it
        }
    }
}
