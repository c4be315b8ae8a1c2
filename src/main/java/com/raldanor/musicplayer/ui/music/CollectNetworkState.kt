/*
 * Forwards a network-availability value to updateNetworkState inside runOnUI.
 */
package com.raldanor.musicplayer.ui.music

import com.raldanor.base.runOnUI

/**
 * 收集网络状态
 */
suspend fun MusicPlayViewModel.collectNetworkState(it: Boolean) {
    runOnUI {
        updateNetworkState(it)
    }
}
