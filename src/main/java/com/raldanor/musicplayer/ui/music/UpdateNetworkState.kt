/*
 * Stores the given network availability in hasNetwork.
 */
package com.raldanor.musicplayer.ui.music

/**
 * 更新网络状态
 */
suspend fun MusicPlayViewModel.updateNetworkState(status: Boolean) {
    this.hasNetwork = status
}
