/*
 * Starts color extraction for an image path and delivers the results through BrushColorCallback.
 */
package com.raldanor.musicplayer.ui.music

/**
 * 加载bitmap颜色
 */
suspend fun MusicPlayViewModel.loadBitmapColor(path: String) {
    ImageColorHelper.getBrushColor(path, callback = BrushColorCallback(this))
}
