/*
 * Wraps another drawable and draws it enlarged around the center of its own bounds, forwarding
 * drawing and color filters while ignoring alpha and reporting translucent opacity. Each bounds
 * change recomputes the wrapped drawable's bounds.
 */
package app.ui.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

class ScaledDrawable(
    private val wrapped: Drawable?,
) : Drawable() {
    /**
     * scale is 1 / 1.5, about 0.667, so each half-extent below comes out as 0.75 of the full size.
     */
    private val scale: Float = 1.0f / (2 * 0.25f + 1)
    private val bounds = Rect()

    override fun draw(canvas: Canvas) {
        wrapped?.draw(canvas)
    }

    override fun setAlpha(i: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {
        wrapped?.colorFilter = colorFilter
    }

    override
    fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(newBounds: Rect) {
        // Empty bounds leave the wrapped drawable's bounds as they were.
        if (newBounds.isEmpty) return

        val centerX = newBounds.width() / 2
        val centerY = newBounds.height() / 2

        // Example: bounds 0,0,100,60 give center 50,30 and halves 75,45, so the wrapped bounds
        // become -25,-15,125,75, one and a half times larger.
        val halfWidth = (newBounds.width() / (2f * scale)).toInt()
        val halfHeight = (newBounds.height() / (2f * scale)).toInt()

        val scaled = bounds.apply {
            set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight)
        }

        wrapped?.bounds = scaled
        invalidateSelf()
    }
}
