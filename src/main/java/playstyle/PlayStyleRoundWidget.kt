/*
 * Draws a round-style player screen in layers: a top background image, a square area holding a
 * plate image with the cover cropped to a circle at its center, and a second background pinned to
 * the bottom. Four remembered states start empty or null and are handed to RoundStyleParamsLoader
 * inside a LaunchedEffect, so the layout first renders with defaults and recomposes once the
 * states are set.
 */
package playstyle

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.config.RoundStyleUIParams
import common.CoverImage
import common.UrlImage
import app.compose.pxToDp

@Composable
public fun PlayStyleRoundWidget(styleId: Int, cover: String) {
    val roundParams = remember { mutableStateOf<RoundStyleUIParams?>(null) }
    val bg1State = remember { mutableStateOf("") }
    val bg2State = remember { mutableStateOf("") }
    val plateState = remember { mutableStateOf("") }
    // Keyed on styleId, so the load restarts only when the style changes, not on each
    // recomposition.
    LaunchedEffect(styleId) {
        RoundStyleParamsLoader(styleId, roundParams, bg1State, bg2State, plateState).load()
    }
    Box(modifier = Modifier.fillMaxSize()) {
        UrlImage(bg1State.value, ContentScale.FillWidth, Modifier.fillMaxWidth(), placeholderRes = -1, crossfade = false)
        // Remembered once; if this yields 800 and no parameters are loaded yet, the default 0.1
        // gives an 80 dp top padding.
        val screenHeight = remember { pxToDp(ScreenUtils.getScreenHeight()) }
        // The square plate area starts at a fraction of the screen height.
        val paddingTop = (roundParams.value?.topPercent ?: 0.1f) * screenHeight
        Box(
            modifier = Modifier.padding(top = paddingTop.dp).fillMaxWidth().aspectRatio(1.0f),
            contentAlignment = Alignment.Center
        ) {
            UrlImage(plateState.value, ContentScale.FillWidth, Modifier.fillMaxSize(), Modifier.fillMaxSize(), placeholderRes = -1, crossfade = false)
            // Falls back to 168 dp until parameters arrive.
            val size = roundParams.value?.coverSize ?: 168
            CoverImage(
                cover,
                ContentScale.Crop,
                Modifier.size(size.dp).coverModifier(),
                Modifier.fillMaxSize().clip(CircleShape),
                transformation = coil.transform.CircleCropTransformation()
            )
        }
        // Drawn last, so it sits above the plate and cover where they overlap.
        UrlImage(bg2State.value, ContentScale.FillWidth, Modifier.fillMaxWidth().align(Alignment.BottomCenter), placeholderRes = -1, crossfade = false)
    }
}
