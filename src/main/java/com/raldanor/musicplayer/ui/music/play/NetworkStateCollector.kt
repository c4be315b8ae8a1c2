/*
 * Forwards each network availability value to setHasNetwork inside runOnMain.
 */
package com.raldanor.musicplayer.ui.music.play

import com.raldanor.base.runOnMain

class NetworkStateCollector(
    private val model: MusicPlayViewModel
) {

    suspend operator fun invoke(hasNetwork: Boolean) {
        runOnMain {
            model.setHasNetwork(hasNetwork)
        }
    }
}
