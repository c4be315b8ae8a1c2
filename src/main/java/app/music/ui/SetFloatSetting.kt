package app.music.ui

import app.music.MusicPreferences
import app.player.PlaybackHelper

object SetFloatSetting : (Float) -> Unit {
    /**
     * Stores the value in preferences first, then applies it through PlaybackHelper.setPlaySpeed.
     */
    override fun invoke(it: Float) {
        MusicPreferences.playSpeed = it
        PlaybackHelper.setPlaySpeed(it)
    }
}
