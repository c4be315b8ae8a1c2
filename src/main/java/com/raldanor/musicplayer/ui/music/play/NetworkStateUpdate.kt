/*
 * Applies one fixed network flag to the view model on the caller's thread.
 */
package com.raldanor.musicplayer.ui.music.play

class NetworkStateUpdate(
    private val model: MusicPlayViewModel,
    private val hasNetwork: Boolean
) {

    operator fun invoke() {
        model.setHasNetwork(hasNetwork)
    }
}
