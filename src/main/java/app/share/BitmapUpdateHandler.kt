/*
 * Receives a captured bitmap and saves it by running SaveBitmapAction on a coroutine.
 */
package app.share

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// Simple function wrapper to handle captured bitmaps
class BitmapUpdateHandler(val viewModel: ShareLyricsViewModel) : (Bitmap) -> Unit {
    override fun invoke(p1: Bitmap) {
        // The launch returns at once, so the caller is not blocked while saving, and the job is
        // tied to the view model's scope.
        viewModel.viewModelScope.launch {
            SaveBitmapAction(viewModel, p1).invoke()
        }
    }
}
