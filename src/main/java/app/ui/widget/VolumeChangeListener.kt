/*
 * Sends each float it receives to the view model as a PlayerUiEvent.SeekAction.
 */
package app.ui.widget

import app.music.ui.ScreenLockPlayViewModel
import app.musicplay.PlayerUiEvent

class VolumeChangeListener(@JvmField val `$sliderState`: ScreenLockPlayViewModel) :
    (Float) -> Unit {
    override fun invoke(seekTo: Float) {
        `$sliderState`.handleAction(PlayerUiEvent.SeekAction(seekTo))
    }
}
