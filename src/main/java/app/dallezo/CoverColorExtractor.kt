/*
 * Derives player and lyrics colors from a cover. extract loads a 144-pixel cover with no
 * transformation, copies it, and gives the copy to Palette; Palette's swatches then go to
 * updatePlayer and updateLyrics. When no usable bitmap is loaded, both callbacks receive null
 * instead.
 */
package app.dallezo

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import androidx.palette.graphics.Palette

class CoverColorExtractor(
    private val input: Any?,
    private val updatePlayer: (seedColor: Color?, bgGradient: List<Color>?) -> Unit,
    private val updateLyrics: ((lyricsGradient: List<Color>?) -> Unit)?
) {

    /**
     * 提取颜色
     */
    suspend fun extract() {
        CoverBitmapLoader(
            input = input,
            size = 144,
            loader = null
        ).load()?.takeIf {
            // A recycled bitmap is handled like a failed load, so both callbacks get null.
            !it.isRecycled
        }?.apply {
            // If copy returns null, apply still yields the original non-null bitmap, so the null
            // branch is skipped and neither callback runs.
            val copiedBitmap = copy(Bitmap.Config.ARGB_8888, true)
            copiedBitmap?.let {
                findImageColor(copiedBitmap, updateLyrics)
            }
        } ?: run {
            updatePlayer(null, null)
            updateLyrics?.invoke(null)
        }
    }

    /**
     * 查找颜色
     */
    private fun findImageColor(
        bitmap: Bitmap,
        updateLyrics: ((lyricsGradient: List<Color>?) -> Unit)?
    ) {
        // 限制颜色提取在 16 种颜色
        Palette.Builder(bitmap).maximumColorCount(16).generate { palette ->
            val colors = palette?.swatches?.map { Color(it.rgb) }
            // The first swatch becomes the seed color; with no swatches, the seed is null and the
            // gradient is an empty list.
            updatePlayer.invoke(colors?.firstOrNull(), colors)
            updateLyrics?.invoke(colors)
        }
    }
}
