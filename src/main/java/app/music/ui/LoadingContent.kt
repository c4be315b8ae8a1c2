/*
 * Draws a volume overlay: a full-screen box made clickable through noIndicationClickable holds a
 * translucent column near its bottom-right corner, with a percentage label above a vertical bar.
 * The label and the bar both read the current volume from PlayerUiState.getAdsInfo() and divide it
 * by VolumeAdjustHelper.boostedMaxVolume, so they stay in step. VolumeBar only draws; nothing here
 * changes the volume.
 */
package app.music.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.noIndicationClickable
import app.intent2.PlayerUiState
import app.dallezo.VolumeAdjustHelper
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import app.theme.currentTextStyle

object LoadingContent {
    /**
     * Typed with an AnimatedVisibilityScope receiver so it fits AnimatedVisibility's content slot;
     * the body does not use the receiver.
     */
    val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .noIndicationClickable()
        ) {
            // Sits at the box's bottom-end, 42 dp in from the end edge and 300 dp up from the
            // bottom; centering places the 12 dp bar canvas within the 48 dp column.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 42.dp, bottom = 300.dp)
                    .width(48.dp)
                    .background(Color(0x4D000000), RoundedCornerShape(8.dp)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(8.dp))
                // Volume as a percentage of the boosted maximum, shown from 0 to 200
                val volume = PlayerUiState.getAdsInfo().volume
                // Multiplying by 200 before dividing keeps the percentage, and toInt truncates;
                // e.g. volume 7 with a boosted maximum of 15 gives 7 * 200 / 15 = 93.33, so 93. A
                // zero maximum yields infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
                val progress = (volume * 200 / VolumeAdjustHelper.boostedMaxVolume).toInt()
                // The clamp keeps the label within 0% to 200%; e.g. volume 1.2 against a maximum
                // of 1.0 gives 240, shown as 200%.
                val txtProgress = progress.coerceIn(0, 200).toString() + "%"
                Text(
                    text = txtProgress,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // Display only: the thumb sits at the volume's share of the boosted maximum.
                VolumeBar(
                    fraction = (volume / VolumeAdjustHelper.boostedMaxVolume).coerceIn(0f, 1f),
                    thumbSize = 12.dp,
                    trackWidth = 6.dp,
                    height = 152.dp,
                    thumbColor = Color.White,
                    activeColor = currentTextStyle().accentColor,
                    inactiveColor = Color(0x66000000),
                )
            }
        }
    }
}

/**
 * A vertical bar filled from the bottom up to [fraction] (0..1), with a round thumb at the fill's
 * top; it takes no input.
 */
@Composable
private fun VolumeBar(
    fraction: Float,
    thumbSize: Dp,
    trackWidth: Dp,
    height: Dp,
    thumbColor: Color,
    activeColor: Color,
    inactiveColor: Color,
) {
    // The canvas is as wide as the thumb and as tall as height, with 8 dp of padding outside it
    // above and below.
    Canvas(modifier = Modifier.padding(vertical = 8.dp).size(thumbSize, height)) {
        // The track is inset by the thumb radius at both ends, so the thumb, centered on the track
        // end at fraction 0 or 1, stays inside the canvas.
        val thumbRadius = thumbSize.toPx() / 2
        val trackPx = trackWidth.toPx()
        val left = (size.width - trackPx) / 2
        val top = thumbRadius
        val bottom = size.height - thumbRadius
        // A corner radius of half the track width rounds both track ends fully.
        val corner = CornerRadius(trackPx / 2, trackPx / 2)
        drawRoundRect(inactiveColor, Offset(left, top), Size(trackPx, bottom - top), corner)
        // Fraction is measured up from the bottom; e.g. at density 1 with a 12 dp thumb and 152 dp
        // height, top is 6 and bottom 146, so fraction 0.25 gives 146 - 140 * 0.25 = 111.
        val thumbY = bottom - (bottom - top) * fraction
        // The fill is drawn over the inactive track from the thumb down to the bottom, so it grows
        // upward and has zero height at fraction 0.
        drawRoundRect(activeColor, Offset(left, thumbY), Size(trackPx, bottom - thumbY), corner)
        // Drawn last so the thumb covers the top end of the fill.
        drawCircle(thumbColor, thumbRadius, Offset(size.width / 2, thumbY))
    }
}
