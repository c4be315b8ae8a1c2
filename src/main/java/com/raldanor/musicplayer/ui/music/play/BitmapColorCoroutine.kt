/*
 * Starts color extraction for one cover URL and routes the result back to the view model through
 * BitmapColorCallback.
 */
package com.raldanor.musicplayer.ui.music.play

import common.BitmapColorListener
import common.loadBitmapColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BitmapColorCoroutine(
    private val coverUrl: String,
    private val model: MusicPlayViewModel,
) {

    suspend operator fun invoke() {
        val callback = BitmapColorCallback(
            model
        )
        val listener = BitmapColorListener(callback, true)
        // The load runs on IO, and the callback moves back to Main by itself.
        withContext(Dispatchers.IO) {
            loadBitmapColor(coverUrl, listener)
        }
    }
}
