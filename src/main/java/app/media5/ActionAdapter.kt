/*
 * Turns a Palette's dominant colour into HSV and launches ScreenLockBlurEffect with it in the view
 * model's scope. first is cast to the ScreenLockPlayViewModel and second to the source Bitmap, and
 * both must be non-null once a colour is found.
 */
package app.media5

import android.graphics.Bitmap
import android.graphics.Color

import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.viewModelScope

import androidx.palette.graphics.Palette

import kotlinx.coroutines.launch

import app.music.ui.ScreenLockBlurEffect
import app.music.ui.ScreenLockPlayViewModel


/**
 * Shared implementation of several single-method callbacks; [first] and [second] hold the
 * values captured for whichever callback is used.
 */
class ActionAdapter(
    val first: Any?,
    val second: Any?,
) : Palette.PaletteAsyncListener {
    override fun onGenerated(palette: Palette?) {
        val viewModel = first as ScreenLockPlayViewModel?
        val bitmap = second as Bitmap?
        val rgb: Int? = if (palette != null) palette.dominantSwatch?.rgb ?: 0 else null
        if (rgb != null && rgb != 0) {
            val rgbValues = IntArray(3)
            val color = ComposeColor(rgb)
            val hsv = floatArrayOf(0f, 0f, 0f)
            // The round trip through Compose Color yields the ARGB int whose channels feed
            // RGBToHSV. RGBToHSV fills hsv with hue 0 to 360 and saturation and value 0 to 1.
            val argb = color.toArgb()
            rgbValues[0] = Color.red(argb)
            rgbValues[1] = Color.green(argb)
            rgbValues[2] = Color.blue(argb)
            Color.RGBToHSV(rgbValues[0], rgbValues[1], rgbValues[2], hsv)
            viewModel!!.viewModelScope.launch {
                ScreenLockBlurEffect(hsv, viewModel, color, bitmap!!)
            }
        }
    }
}
