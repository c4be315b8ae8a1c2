package app.music.ui

import app.player.AudioPlayerManager

/** The speed picker's choice: the player takes it at once and keeps it for next time. */
object SpeedSelectAction : (Float) -> Unit {
    override fun invoke(speed: Float) {
        AudioPlayerManager.getInstance().handler.setPlaySpeed(speed)
    }
}
