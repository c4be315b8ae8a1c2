/*
 * Launches in the view model's scope to decode a scaled cover from currentPath and store it as
 * backgroundBitmap in operationState.
 */
package app.music.ui

import androidx.lifecycle.viewModelScope
import app.dallezo.CoverImageSaver
import kotlinx.coroutines.launch

fun blurCover(viewModel: MusicBatchViewModel) {
    viewModel.viewModelScope.launch(
        block = blurCover@{
            val imagePath = viewModel.currentPath
            // An empty path or a null decode ends the coroutine with the state left unchanged.
            if (imagePath.length <= 0) {
                return@blurCover
            }
            val bitmap = CoverImageSaver.decodeScaled(imagePath) ?: return@blurCover
            val newState =
                viewModel.getOperationState().copy(backgroundBitmap = bitmap)
            viewModel.operationState.value = newState
        })
}
