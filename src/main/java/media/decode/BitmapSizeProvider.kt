/*
 * Returns a bitmap's current width and height as a pair when invoked.
 */
package media.decode

import android.graphics.Bitmap

class BitmapSizeProvider(
    private val bitmap: Bitmap
) : () -> Pair<Int, Int> {
    override fun invoke() = bitmap.width to bitmap.height
}
