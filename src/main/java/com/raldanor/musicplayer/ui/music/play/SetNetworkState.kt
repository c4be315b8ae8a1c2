/*
 * Stores the current network availability in the view model's hasNetwork field.
 */
package com.raldanor.musicplayer.ui.music.play

import app.util.NetworkMonitor as NetworkChecker

internal class SetNetworkState(private val model: MusicPlayViewModel) {
    operator fun invoke() {
        model.hasNetwork = NetworkChecker.isNetworkAvailable()
    }
}
