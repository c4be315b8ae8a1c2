/*
 * A function object that stores a received brush and color on MusicPlayViewModel.
 */
package com.raldanor.musicplayer.ui.music

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import com.raldanor.base.runOnUI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 画刷颜色回调
 */
class BrushColorCallback(private val model: MusicPlayViewModel) :
    (Color?, Brush?) -> Unit {

    override fun invoke(color: Color?, brush: Brush?) {
        // Because this is launched in viewModelScope, a result that arrives after the view model
        // is cleared is dropped; null values are stored as given.
        this.model.viewModelScope.launch(Dispatchers.Main) {
            runOnUI {
                model.brushColor = brush
                model.imgBitmapColor = color
            }
        }
    }
}
