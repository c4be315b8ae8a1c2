/*
 * Builds a full-screen backdrop for a cover image: a blurred, screen-sized copy of the source,
 * with a sharp copy of the source drawn over it starting a fifth of the way down the screen. The
 * sharp copy's alpha ramps up across its top rows and down across its bottom rows, so its edges
 * blend into the blur. If blurring yields null, the unblurred source is returned instead.
 */
package app.dallezo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import app.compose.dpIntToPx
import app.compose.logInfoIfEnabled
import app.util.BitmapBlur
import app.util.BitmapUtils
import image.ImageTransformation
import com.raldanor.base.utils.ScreenUtils

class BlurCoverTransform(private val context: Context, private val path: String) :
    ImageTransformation {

    /**
     * Cache key derived from the path, so each path caches its own transformed result.
     */
    private val playStyleKey = "${path}_play_style"

    override fun getCacheKey() = playStyleKey

    override fun transform(sourceBitmap: Bitmap): Bitmap? {
        logInfoIfEnabled("start blur $path", "cover")
        var bitmapCopy: Bitmap
        // Blurring is given a mutable ARGB_4444 copy, while the original sourceBitmap is used
        // again below for the sharp overlay.
        bitmapCopy = sourceBitmap.copy(Bitmap.Config.ARGB_4444, true)
        var bitmap =
            BitmapBlur.scaleAndBlurBitmap(context, bitmapCopy, 25f, 0.25f) ?: run {
                logInfoIfEnabled("end trans $path", "cover")
                return sourceBitmap
            }

        logInfoIfEnabled("start trans $path", "cover")
        var width = ScreenUtils.getRealScreenWidth()
        var height = ScreenUtils.getRealScreenHeight()
        var fullBitmap = BitmapUtils.scaleCropToFit(bitmap, width, height)
        var canvas = Canvas(fullBitmap)
        // Shifts all later drawing down by 20% of the screen height, e.g. 480 px on a 2400 px
        // screen.
        var dy = height * 0.2f
        canvas.translate(0f, dy)

        //bottom
        var bottomCoverBitmap =
            BitmapUtils.scaleCropToFit(sourceBitmap, width, width + dpIntToPx(60))
        // The sharp cover is cropped to screen width by width plus 60 dp, so it is taller than
        // wide, and its top 80 dp are faded in.
        var fadingHeightBottom = dpIntToPx(80)
        var pixelsBottom = IntArray(bottomCoverBitmap.width * bottomCoverBitmap.height)
        bottomCoverBitmap.getPixels(
            pixelsBottom,
            0,
            bottomCoverBitmap.width,
            0,
            0,
            bottomCoverBitmap.width,
            bottomCoverBitmap.height
        )

        // Alpha is tracked as a 0 to 100 percentage, raised at the start of each faded row and
        // scaled to 0 to 255. With an 80 px fade each row adds 1.25, so row 0 gets alpha 3 and row
        // 79 reaches 255, while rows below keep their pixels.
        var alphaIncrement = 100f / fadingHeightBottom
        var alphaIncreType = 100f
        var alphaFactor = (alphaIncreType / 100).toFloat() * 255
        var alphaProgress = 0f
        // fade in the top rows of the cover
        pixelsBottom.forEachIndexed { index, i ->
            if (index < bottomCoverBitmap.width * fadingHeightBottom) {
                if (index % bottomCoverBitmap.width == 0) {
                    alphaProgress += alphaIncrement
                    alphaFactor = alphaProgress * 255 / 100
                }
                // Keeps the RGB bits and replaces the alpha byte.
                pixelsBottom[index] = (i and 0xFFFFFF) or (alphaFactor.toInt() shl 24)
            }
        }

        var bottomCoverBitmap2 = Bitmap.createBitmap(
            pixelsBottom,
            bottomCoverBitmap.width,
            bottomCoverBitmap.height,
            Bitmap.Config.ARGB_8888
        )

        // A second pass over the faded result ramps alpha down across the bottom 44 dp.
        var bottomFadingHeight = dpIntToPx(44)
        var pixelsBottom2 = IntArray(bottomCoverBitmap2.width * bottomCoverBitmap2.height)
        bottomCoverBitmap2.getPixels(
            pixelsBottom2,
            0,
            bottomCoverBitmap2.width,
            0,
            0,
            bottomCoverBitmap2.width,
            bottomCoverBitmap2.height
        )

        var alphaDecreType = 100f
        var alphaDecre = alphaDecreType
        var alphaFactor2 = (alphaDecreType / 100).toFloat() * 255
        // With a 44 px fade each row drops about 2.27 percent, so the first faded row gets alpha
        // about 249 and the last about 0.
        var alphaDecreIncrement = alphaDecre / bottomFadingHeight

        // fade out the bottom rows of the cover
        pixelsBottom2.forEachIndexed { index, i ->
            if (index >= bottomCoverBitmap2.width * (bottomCoverBitmap2.height - bottomFadingHeight)) {
                if (index % bottomCoverBitmap2.width == 0) {
                    alphaDecre -= alphaDecreIncrement
                    alphaFactor2 = alphaDecre * 255 / 100
                }
                pixelsBottom2[index] = (i and 0xFFFFFF) or (alphaFactor2.toInt() shl 24)
            }

        }

        bottomCoverBitmap =
            Bitmap.createBitmap(
                pixelsBottom2,
                bottomCoverBitmap2.width,
                bottomCoverBitmap2.height,
                Bitmap.Config.ARGB_8888
            )

        // Equal source and destination rects draw the cover unscaled at the canvas origin, which
        // after the translate is y = dy.
        var rect = Rect(0, 0, bottomCoverBitmap.width, bottomCoverBitmap.height)
        canvas.drawBitmap(bottomCoverBitmap, rect, rect, null)

        logInfoIfEnabled("end trans $path", "cover")
        return fullBitmap
    }
}
