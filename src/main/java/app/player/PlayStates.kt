package app.player

import app.intent2.isSecondGroupId

/** Reads the player's status codes (MusicController.getCurrentFlow()). */
object PlayStates {
    /** Playing: the status codes of the playing group (4, 2, 1, 12). */
    fun isPlaying(state: Int): Boolean = isSecondGroupId(state)
}
