/*
 * When the state's captureBitmap flag is set, it scrolls the view to the top with the given
 * callback; otherwise it does nothing.
 */
package app.share

import android.graphics.Bitmap
import android.view.View

class PostContentEffectSeven(
    private val state: ShareCaptureState,
    private val view: View,
    private val callback: (Bitmap?) -> Unit,
) {
    suspend fun invoke() {
        if (state.captureBitmap) {
            scrollToTop(view, callback)
        }
    }
}
