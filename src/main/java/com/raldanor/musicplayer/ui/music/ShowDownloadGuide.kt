/*
 * Waits five seconds when showLong is true and one second otherwise, then shows the download guide
 * dialog for five seconds before hiding it.
 */
package com.raldanor.musicplayer.ui.music

import kotlinx.coroutines.delay

suspend fun postShowDownloadGuide(model: MusicPlayViewModel, showLong: Boolean) {
    if (showLong) {
        delay(5000)
    } else {
        delay(1000)
    }
    // 展示引导弹窗
    model.downloadGuideViewState = model.downloadGuideViewState.copy(showDialog = true)
    delay(5000)
    model.downloadGuideViewState = model.downloadGuideViewState.copy(showDialog = false)
}
