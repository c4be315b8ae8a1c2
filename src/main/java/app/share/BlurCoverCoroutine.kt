/*
 * Decodes a scaled bitmap of the cover at coverPath, falls back to the default cover drawable, and
 * stores the result as blurCoverBitmap in the view model's state.
 */
package app.share

import android.graphics.Bitmap
import app.dallezo.CoverImageSaver
import com.raldanor.musicplayer.R

class BlurCoverCoroutine(
    val coverPath: String,
    val viewModel: ShareLyricsViewModel
) {
    suspend fun run() {
        var bitmap = CoverImageSaver.decodeScaled(coverPath)

        if (bitmap == null) {
            bitmap = CoverImageSaver.decodeScaled(R.drawable.icon_auto_convert_music_default, -1) as Bitmap?
        }

        // If the fallback also fails or the bitmap is recycled, the state is left unchanged.
        if (bitmap != null && !bitmap.isRecycled) {
            viewModel.viewState = viewModel.viewState.copy(blurCoverBitmap = bitmap)
        }
    }
}
