/*
 * Renders the given drawable once into a square bitmap of sourceSize pixels and then draws that
 * cached bitmap scaled to suggestedMinimumWidth. The matrix and bitmap are both set up in init, so
 * later draws only blit the snapshot. Drawing and snapshot creation lock on the same paint object.
 */
package app.ui.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * 把给定图形绘制成位图快照，再按目标尺寸缩放绘制。
 */
class BitmapSnapshotDrawable(
    drawable: ScaledDrawable,
    sourceSize: Int,
    suggestedMinimumWidth: Int,
) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val matrix = Matrix()
    private var bitmap: Bitmap? = null

    init {
        // Uniform scale from snapshot size to target width, for example 48 to 96 gives 2.0. A
        // sourceSize of 0 makes createBitmap throw.
        val scale = suggestedMinimumWidth.toFloat() / sourceSize
        matrix.setScale(scale, scale)
        synchronized(paint) {
            bitmap = Bitmap.createBitmap(sourceSize, sourceSize, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap!!)
            drawable.setBounds(0, 0, sourceSize, sourceSize)
            drawable.draw(canvas)
        }
    }

    override fun draw(canvas: Canvas) {
        synchronized(paint) {
            val snapshot = this.bitmap
            if (snapshot != null) {
                // The matrix scales about the origin and ignores this drawable's own bounds, and
                // FILTER_BITMAP_FLAG smooths the resampled pixels.
                canvas.drawBitmap(snapshot, this.matrix, this.paint)
            } else {
                this.invalidateSelf()
            }
        }
    }

    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
