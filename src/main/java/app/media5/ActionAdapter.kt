package app.media5

import android.graphics.Bitmap
import android.graphics.Color

import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.viewModelScope

import com.google.android.exoplayer2.Player

import androidx.palette.graphics.Palette

import k9.QueueContext

import kotlinx.coroutines.launch

import app.music.ui.ScreenLockBlurEffect
import app.music.ui.ScreenLockPlayViewModel

import com.google.android.exoplayer2.util.FlagSet
import mb.OutputHost

import s9.SessionState

import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.analytics.AnalyticsListener
import app.player.PlayQueueManager

/**
 * Shared implementation of several single-method callbacks; [first] and [second] hold the
 * values captured for whichever callback is used.
 */
class ActionAdapter(
    val first: Any?,
    val second: Any?,
) : SessionState.Action, OutputHost.Executor, OutputHost.Sink, Palette.PaletteAsyncListener {
    /**
     * A missing dominant swatch becomes 0 and a null palette becomes null, so both skip the color
     * work below.
     */
    override fun onGenerated(palette: Palette?) {
        val viewModel = first as ScreenLockPlayViewModel?
        val bitmap = second as Bitmap?
        val rgb: Int? = if (palette != null) palette.dominantSwatch?.rgb ?: 0 else null
        if (rgb != null && rgb != 0) {
            val rgbValues = IntArray(3)
            val color = ComposeColor(rgb)
            val hsv = floatArrayOf(0f, 0f, 0f)
            val argb = color.toArgb()
            // Only the red, green and blue channels go into the HSV conversion; alpha is dropped.
            rgbValues[0] = Color.red(argb)
            rgbValues[1] = Color.green(argb)
            rgbValues[2] = Color.blue(argb)
            Color.RGBToHSV(rgbValues[0], rgbValues[1], rgbValues[2], hsv)
            // first must be a non-null ScreenLockPlayViewModel here; running in viewModelScope
            // ties the effect to that view model's lifetime.
            viewModel!!.viewModelScope.launch {
                ScreenLockBlurEffect.applyDominantColor(hsv, viewModel, color, bitmap)
            }
        }
    }

    override fun dispatch(
        listener: Any?,
        flags: FlagSet?,
    ) {
        // first must be an AnalyticsCollector and listener an AnalyticsListener, otherwise these
        // casts throw.
        val collector = first as AnalyticsCollector?
        val player = second as Player?
        (listener as AnalyticsListener).onEvents(player, AnalyticsListener.Events(flags, collector!!.eventTimes))
    }

    override fun execute(): Any? {
        // first must be a non-null PlayQueueManager; the result is whatever its store loads for
        // the context.
        val manager = first as PlayQueueManager?
        val context = second as QueueContext?
        return manager!!.store.load(context)
    }

    override fun invoke(listener: Any?) {
        (listener as AnalyticsListener).onEvent()
    }
}
