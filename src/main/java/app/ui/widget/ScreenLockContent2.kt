/*
 * Draws the lock screen body as a full-size box with an optional background bitmap behind a
 * centered column of logo, title, cover, song text, progress slider, play controls and a
 * visualizer. Song data, slider progress and visualizer colors are read from the activity's player
 * view model on each composition. The title and showDetails states belong to the caller, so
 * changing them recomposes this content. Slider drag and release events go to handler objects
 * built around the activity.
 */
package app.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.LoadingView as LoadingIndicator
import app.compose.RoomCover
import app.compose.RowWeightedSpacer
import app.compose.ext.backgroundEffect
import app.compose.renderText
import app.ui.widget.MusicSliderDefaults
import app.theme.AppTypography
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.widget.ScreenLockActivity

/** Content of the lock screen's vertical drag layout. */
@Composable
fun ColumnScope.ScreenLockContent2(
    activity: ScreenLockActivity,
    title: MutableState<String>,
    showDetails: MutableState<Boolean>
) {
    // Box stacks its children, so the background image drawn first sits behind the column.
    Box(Modifier.fillMaxSize()) {
        val defaultBgBitmap = activity.backgroundViewModel.queueState.value.defaultBgBitmap
        // A recycled bitmap cannot be drawn, so a null or recycled bitmap leaves the background
        // empty instead of failing.
        if (defaultBgBitmap != null && !defaultBgBitmap.isRecycled) {
            Image(
                bitmap = defaultBgBitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize().backgroundEffect(0.6f),
                contentScale = ContentScale.Crop
            )
        }
        Column(
            modifier = c8.b_2.r(Modifier.fillMaxSize()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            RowWeightedSpacer(16f)
            Image(
                painter = painterResource(R.drawable.icon_screen_lock_logo),
                contentDescription = null,
                contentScale = ContentScale.Inside
            )
            RowWeightedSpacer(14f)
            // Reads the caller's title state, so setting title.value redraws this text.
            renderText(
                title.value,
                fontSize = 60.sp,
                style = TextStyle(
                    shadow = shadowedTextStyle(currentTextStyle().shadowColor.copy(alpha = 0.2f))
                )
            )
            RowWeightedSpacer(12f)
            // Clipping the 200 dp box rounds the corners of both the cover and any loading
            // indicator drawn over it.
            Box(Modifier.size(200.dp).clip(RoundedCornerShape(5.dp))) {
                RoomCover(
                    imageModel = activity.playerViewModel.value.songState.cover,
                    modifier = Modifier.fillMaxSize(),
                    placeholderResId = R.drawable.icon_screen_lock_default_cover
                )
                // Indicator shown over the cover while the flag is set
                if (activity.playerViewModel.value.songState.isLoading) {
                    // A 40 dp box centered in the 200 dp cover leaves 80 dp of cover visible on
                    // each side.
                    Box(Modifier.size(40.dp).align(Alignment.Center)) {
                        LoadingIndicator(color = Color.c)
                    }
                }
            }
            RowWeightedSpacer(20f)
            // Padding comes before fillMaxWidth, so the text fills the width left after 54 dp on
            // each side, and the 6 dp bottom gap separates it from the artist line.
            StyledText(
                activity.playerViewModel.value.songState.songName,
                modifier = Modifier.padding(horizontal = 54.dp).padding(bottom = 6.dp).fillMaxWidth(),
                color = currentTextStyle().primaryText,
                fontSize = 20.sp,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    shadow = shadowedTextStyle(currentTextStyle().shadowColor.copy(alpha = 0.2f))
                )
            )
            // The artist is cut to one line with an ellipsis; fillMaxWidth comes before padding
            // here, so the 60 dp inset lies inside the full-width bounds, and its 0.3 shadow alpha
            // is stronger than the 0.2 used above.
            Text(
                activity.playerViewModel.value.songState.artist,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 60.dp),
                color = currentTextStyle().secondaryText,
                fontSize = 14.sp,
                fontFamily = AppTypography.montserrat,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    shadow = shadowedTextStyle(currentTextStyle().shadowColor.copy(alpha = 0.3f))
                )
            )
            RowWeightedSpacer(20f)
            // onValueChange receives each drag value and onValueChangeFinished runs once on
            // release, each handled by an object wrapping the activity.
            MusicSlider(
                value = activity.playerViewModel.value.sliderState.progress,
                onValueChange = ScreenLockBrightnessHandler(activity),
                modifier = Modifier.padding(horizontal = 50.dp),
                onValueChangeFinished = ScreenLockActivityAction(activity),
                colors = MusicSliderDefaults.colors(
                    thumbColor = currentTextStyle().primaryText,
                    activeTrackColor = currentTextStyle().primaryText,
                    inactiveTrackColor = currentTextStyle().sliderTrack
                )
            )
            RowWeightedSpacer(12f)
            // Receives the same player view model value that the cover, text and slider read
            // above.
            activity.PlayControls(activity.playerViewModel.value)
            RowWeightedSpacer(40f)
            Image(
                painter = painterResource(R.drawable.icon_screen_lock_arrow_top),
                contentDescription = null
            )
            RowWeightedSpacer(15f)
            // The visualizer shows only while showDetails is false; if the player state has no
            // visualizer colors, the activity's gradient colors are used.
            if (!showDetails.value) {
                val visualizerColors = activity.playerViewModel.value.playerState.visualizerColors
                ScreenLockVisualizerView(visualizerColors ?: activity.gradientColors)
            }
        }
    }
}
