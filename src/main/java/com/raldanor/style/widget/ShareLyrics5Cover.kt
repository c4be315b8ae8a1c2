/*
 * An image view that draws its picture clipped to a rounded rectangle, with a semicircular notch
 * cut into the middle of its right edge and outlined by a thin stroke. onSizeChanged rebuilds the
 * rounded clip path from the new size. onDraw renders the image through that path into an
 * offscreen bitmap, punches and outlines the notch there, and then copies the result onto the
 * view's canvas. The corner radius and the notch radius are both fixed at 8dp.
 */
package com.raldanor.style.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.roundToInt

class ShareLyrics5Cover @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    val clipPath = Path()
    val bounds = RectF()
    val cornerRadius = dpToPx(8).toFloat()
    val circleRadius = dpToPx(8).toFloat()
    val clearMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#80151515")
        strokeWidth = dpToPx(1).toFloat()
    }

    companion object {
        @JvmStatic
        fun dpToPx(value: Int): Int {
            // The scaled value is rounded to the nearest pixel, e.g. density 2 and value 8 give 16.
            return (Resources.getSystem().displayMetrics.density * value).roundToInt()
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // Drawing into a separate ARGB_8888 bitmap lets the CLEAR pass erase only this view's own
        // pixels, not whatever lies beneath them on the view canvas.
        val offscreenBitmap =
            Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )

        val offscreenCanvas = Canvas(offscreenBitmap)

        // Clipping before super.onDraw keeps the image inside the rounded rectangle that
        // onSizeChanged built.
        offscreenCanvas.clipPath(clipPath)
        super.onDraw(offscreenCanvas)

        // Both circles share one paint, so xfermode and style are set before each draw; leaving
        // CLEAR in place would erase the outline as well.
        val paint = strokePaint

        paint.xfermode = clearMode
        paint.style = Paint.Style.FILL
        // Because the centre sits on the right edge at mid-height, only the circle's left half
        // falls inside the bitmap. For example, a 100x40 view at density 2 loses a semicircle of
        // radius 16px centred at (100, 20).
        offscreenCanvas.drawCircle(
            width.toFloat(),
            height / 2f,
            circleRadius,
            paint
        )

        paint.xfermode = null
        paint.style = Paint.Style.STROKE
        // The ring traces the notch's edge; its outer half lies beyond the bitmap and is not
        // drawn.
        offscreenCanvas.drawCircle(
            width.toFloat(),
            height / 2f,
            circleRadius,
            paint
        )
        canvas.drawBitmap(offscreenBitmap, 0f, 0f, null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // The path is rebuilt on every resize so that the clip always matches the current width
        // and height.
        bounds.set(0f, 0f, w.toFloat(), h.toFloat())
        clipPath.apply {
            reset()
            addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
            close()
        }
    }

}
