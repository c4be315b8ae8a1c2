/*
 * Builds resized, cropped and rounded bitmaps with Android's Bitmap and Canvas APIs.
 * scaleCropToFit enlarges a too-small image until it covers the target box, then trims it to the
 * target aspect ratio. centerCrop builds on it to cut an exact target-sized middle. roundCorners
 * masks any bitmap to a rounded rectangle, and createColorRoundBitmap feeds it a solid-color
 * bitmap. The object holds no state and never recycles its inputs.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import app.compose.dpIntToPx
import kotlin.math.roundToInt

object BitmapUtils {

    /**
     * Only enlarges: a bitmap at least as large as the target on both sides is just trimmed, so
     * the result can exceed the target, e.g. 1000x500 into 200x200 gives 500x500.
     */
    fun scaleCropToFit(bitmap: Bitmap, targetWidth: Int, targetHeight: Int): Bitmap {
        // 检查原始图片尺寸，如果小于设定尺寸，则进行放大
        var scaledBitmap = bitmap
        if (bitmap.width < targetWidth || bitmap.height < targetHeight) {
            // Takes the larger of the two ratios so both sides reach the target: 100x50 into
            // 200x200 compares 2 with 4 and scales by 4 to 400x200.
            val scaleFactor = if (targetWidth * 1.0f / bitmap.width < targetHeight * 1.0f / bitmap.height) {
                targetHeight * 1.0f / bitmap.height
            } else {
                targetWidth * 1.0f / bitmap.width
            }
            scaledBitmap = Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width * scaleFactor).roundToInt(),
                (bitmap.height * scaleFactor).roundToInt(),
                false
            )
        }

        val (scaledWidth: Int, scaledHeight: Int) = scaledBitmap.let { it.width to it.height }
        val scaledRatio = scaledWidth.toFloat() / scaledHeight.toFloat()
        val targetRatio = targetWidth.toFloat() / targetHeight.toFloat()
        
        // This is an exact float comparison, so a ratio that differs only by rounding still goes
        // through the crop below.
        if (scaledRatio == targetRatio) {
            return scaledBitmap
        }

        val newWidth: Int
        val newHeight: Int
        val x: Int
        val y: Int

        if (scaledRatio > targetRatio) {
            // 图片比目标比例更宽，裁剪左右两边
            newWidth = (scaledHeight * targetRatio).toInt()
            newHeight = scaledHeight
            // For 400x200 into 200x200, the ratio 2 exceeds 1, so newWidth is 200 and x is
            // (400-200)/2 = 100, which keeps the middle.
            x = (scaledWidth - newWidth) / 2
            y = 0
        } else {
            // 图片比目标比例更高，裁剪上下两边
            newWidth = scaledWidth
            // toInt truncates, so the crop can come out a pixel short of the exact target ratio.
            newHeight = (scaledWidth / targetRatio).toInt()
            x = 0
            y = (scaledHeight - newHeight) / 2
        }

        return Bitmap.createBitmap(scaledBitmap, x, y, newWidth, newHeight)
    }

    fun roundCorners(radius: Int, bitmap: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        // The radius passes through dpIntToPx before drawing, and createColorRoundBitmap passes
        // 12.
        val pixelRadius = radius.dpIntToPx().toFloat()

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, pixelRadius, pixelRadius, paint)

        // The rounded rectangle drawn above is the destination; with SRC_IN, bitmap pixels survive
        // only where it is opaque, so the corners stay transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true), rect, rect, paint)

        return output
    }

    fun createColorRoundBitmap(widthDp: Int, color: Int): Bitmap {
        // The height is fixed at 120 before dpIntToPx; only the width comes from the caller.
        val bitmap = Bitmap.createBitmap(widthDp.dpIntToPx(), 120.dpIntToPx(), Bitmap.Config.ARGB_8888).apply {
            eraseColor(color)
        }
        return roundCorners(12, bitmap)
    }

    fun centerCrop(bitmap: Bitmap, area: Int, mask: Int): Bitmap {
        var result = bitmap
        // For 1000x500 with area and mask 200, this yields 500x500, so x and y below are 150 and
        // the 200x200 center is cut.
        val scaled = scaleCropToFit(result, area, mask)
        val x = (scaled.width - area) / 2
        val y = (scaled.height - mask) / 2
        // Falls back to the original bitmap when the scaled one is too small to crop
        if (x >= 0 && y >= 0) {
            result = Bitmap.createBitmap(scaled, x, y, area, mask)
        }
        return result
    }
}
