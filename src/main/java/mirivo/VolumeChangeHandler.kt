/*
 * Scales a 0..1 fraction to the boosted maximum, truncating (0.5 of 30 gives 15), applies it via
 * setVolume and stores the returned level in adsInfo.
 */
package mirivo

import app.dallezo.VolumeAdjustHelper
import app.intent2.PlayerUiState

object VolumeChangeHandler : (Float) -> Unit {
    override fun invoke(progress: Float) {
        // 根据系统媒体音量比例设置
        PlayerUiState.adsInfo = PlayerUiState.adsInfo.copy(
            currentVolume = VolumeAdjustHelper.setVolume(
                (progress * VolumeAdjustHelper.getBoostedMaxVolume()).toInt(),
                "volumebar"
            )
        )
    }
}
