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
import app.compose.Spacer
import app.compose.noIndicationClickable
import app.intent2.PlayerUiState
import app.dallezo.VolumeAdjustHelper
import app.style.sliderColors
import app.theme.getThemeState as currentTheme
import app.widget.VerticalSlider

object LoadingContent {
    /**
     * A full-screen clickable layer with no indication, so taps land here instead of reaching
     * content underneath.
     */
    val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .noIndicationClickable()
        ) {
            // The panel is pinned to the bottom end, 42dp from the right and 300dp from the
            // bottom.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 42.dp, bottom = 300.dp)
                    .width(48.dp)
                    .background(Color(0x4D000000), RoundedCornerShape(8.dp)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(
                    height = 8.dp
                )
                // Volume as a percentage of the boosted maximum, shown from 0 to 200
                val progress = (PlayerUiState.adsInfo.volume * 200 / VolumeAdjustHelper.boostedMaxVolume).toInt()
                // Clamped so the label stays within 0–200% even if volume goes past the boosted
                // max.
                val txtProgress = progress.coerceIn(0, 200).toString() + "%"
                Text(
                    text = txtProgress,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // Value and max are both scaled by 1000, so the thumb sits at the volume ratio;
                // empty callbacks leave the slider display-only.
                VerticalSlider(
                    PlayerUiState.adsInfo.volume * 1000,
                    0,
                    VolumeAdjustHelper.boostedMaxVolume * 1000,
                    true,
                    12,
                    6,
                    152,
                    sliderColors(
                        thumbColor = Color.White,
                        activeTrackColor = currentTheme().accentColor,
                        inactiveTrackColor = Color(0x66000000)
                    ),
                    onValueChange = {},
                    onValueChangeFinished = {}
                )
            }
        }
    }
}
