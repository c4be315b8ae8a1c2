/*
 * Turns a (Color, Brush) function callback into a BitmapColorUpdate that runs on the main
 * dispatcher.
 */
package com.raldanor.musicplayer.ui.music.play

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BitmapColorCallback(private val model: MusicPlayViewModel) : (Color, Brush) -> Unit {

    override fun invoke(color: Color, brush: Brush) {
        // Launching in viewModelScope ties the update to the view model's lifetime, whatever
        // thread invoked the callback.
        model.viewModelScope.launch(Dispatchers.Main) {
            BitmapColorUpdate(model, color, brush).invoke()
        }
    }
}
